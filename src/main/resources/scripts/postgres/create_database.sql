-- &1 baza, &2 njen vlasnik, &3 lozinka vlasnika; role POS korisnika i posmanagera dijele sve sheme baze
CREATE ROLE &2 LOGIN PASSWORD '&3';
CREATE DATABASE &1 OWNER &2;
CREATE ROLE pos_user_role;
CREATE ROLE posmanager_role;
