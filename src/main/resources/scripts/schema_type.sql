-- &1 Y za shemu koja nije vezana na mISH (offline), N za vezanu; &2 izraz sljedeće vrijednosti HIBERNATE_SEQUENCE
DELETE FROM M_POS_PARAMETAR WHERE KEY = 'schema.offline';
INSERT INTO M_POS_PARAMETAR (ID, KEY, VALUE) VALUES (&2, 'schema.offline', '&1');
