-- &1 kriptirano korisničko ime, &2 kriptirana lozinka, &3 server multitenant veze,
-- &4 izraz sljedeće vrijednosti HIBERNATE_SEQUENCE, &5 Y ako se koristi filter
DELETE FROM M_POS_PARAMETAR WHERE KEY IN ('multitenant.korisnik', 'multitenant.lozinka', 'multitenant.server', 'multitenant.filter');
INSERT INTO M_POS_PARAMETAR (ID, KEY, VALUE) VALUES (&4, 'multitenant.korisnik', '&1');
INSERT INTO M_POS_PARAMETAR (ID, KEY, VALUE) VALUES (&4, 'multitenant.lozinka', '&2');
INSERT INTO M_POS_PARAMETAR (ID, KEY, VALUE) VALUES (&4, 'multitenant.server', '&3');
INSERT INTO M_POS_PARAMETAR (ID, KEY, VALUE) VALUES (&4, 'multitenant.filter', '&5');
