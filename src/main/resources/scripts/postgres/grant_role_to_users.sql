-- &1 POS korisnik, &2 posmanager
GRANT pos_user_role TO &1;
GRANT posmanager_role TO &2;
