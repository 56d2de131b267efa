-- &1 korisnik koji radi u shemi POS korisnika &2: upis u parametre POS sheme
INSERT INTO &2.M_POS_PARAMETAR (ID, KEY, VALUE) VALUES (&2.HIBERNATE_SEQUENCE.NEXTVAL, 'mishsys.korisnik', '&1');
