-- &1 korisnik koji se pri prijavi prebacuje u shemu POS korisnika &2 (privremeni mishsys): tablice POS sheme vidi
-- bez sheme, pakete mISH korisnika kroz sinonime POS sheme
CREATE OR REPLACE TRIGGER &1_LOGON AFTER LOGON ON &1.SCHEMA
BEGIN
    EXECUTE IMMEDIATE 'ALTER SESSION SET CURRENT_SCHEMA = &2';
END;
/
