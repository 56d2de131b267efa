-- &1 korisnik, &2 lozinka, &3 njegova shema, &4 baza
CREATE USER &1 PASSWORD '&2';
GRANT CONNECT ON DATABASE &4 TO &1;
ALTER USER &1 IN DATABASE &4 SET search_path TO &3;
