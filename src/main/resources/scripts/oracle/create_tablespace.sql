-- &1 naziv tablespace-a, &2 datoteka tablespace-a na serveru baze
CREATE TABLESPACE &1 DATAFILE '&2' SIZE 100M AUTOEXTEND ON NEXT 10M MAXSIZE UNLIMITED;
