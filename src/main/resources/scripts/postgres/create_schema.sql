-- &1 shema, &2 POS korisnik, &3 posmanager, &4 baza; naredbe koje slijede rade u shemi
CREATE SCHEMA &1;
GRANT USAGE ON SCHEMA &1 TO &2, &3;
SET search_path TO &1;
