-- &1 paket, &2 vlasnik paketa (mISH korisnik), &3 POS korisnik kojem se daje pravo izvršavanja
GRANT EXECUTE ON &2.&1 TO &3;
