-- &1 paket mISH korisnika &2 koji POS korisnik poziva bez sheme
CREATE OR REPLACE SYNONYM &1 FOR &2.&1;
