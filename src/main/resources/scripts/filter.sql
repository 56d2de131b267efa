-- &1 izraz sljedeće vrijednosti HIBERNATE_SEQUENCE, &2 Y ako se koristi filter
DELETE FROM M_POS_PARAMETAR WHERE KEY = 'multitenant.filter';
INSERT INTO M_POS_PARAMETAR (ID, KEY, VALUE) VALUES (&1, 'multitenant.filter', '&2');
