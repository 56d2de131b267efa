-- &1 naziv tablespace-a, &2 direktorij datoteke, &3 ekstenzija datoteke
CREATE TABLESPACE &1 DATAFILE '&2&1.&3' SIZE 100M AUTOEXTEND ON NEXT 10M MAXSIZE UNLIMITED;
