-- &1 izraz sljedeće vrijednosti HIBERNATE_SEQUENCE, &2 korisničko ime, &3 kriptirana lozinka, &4 server,
-- &5 SID ili service name, &6 port, &7 true ako je &5 service name, &8 Y ako se koristi filter
DELETE FROM M_POS_PARAMETAR WHERE KEY LIKE 'alternativna.%' OR KEY = 'multitenant.filter';
INSERT INTO M_POS_PARAMETAR (ID, KEY, VALUE) VALUES (&1, 'alternativna.korisnik', '&2');
INSERT INTO M_POS_PARAMETAR (ID, KEY, VALUE) VALUES (&1, 'alternativna.lozinka', '&3');
INSERT INTO M_POS_PARAMETAR (ID, KEY, VALUE) VALUES (&1, 'alternativna.server', '&4');
INSERT INTO M_POS_PARAMETAR (ID, KEY, VALUE) VALUES (&1, 'alternativna.serviceName', '&5');
INSERT INTO M_POS_PARAMETAR (ID, KEY, VALUE) VALUES (&1, 'alternativna.port', '&6');
INSERT INTO M_POS_PARAMETAR (ID, KEY, VALUE) VALUES (&1, 'alternativna.koristiServiceName', '&7');
INSERT INTO M_POS_PARAMETAR (ID, KEY, VALUE) VALUES (&1, 'multitenant.filter', '&8');
