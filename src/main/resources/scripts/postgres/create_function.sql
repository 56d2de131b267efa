-- p1() vraća kriptiranu lozinku vlasnika baze (&1)
CREATE OR REPLACE FUNCTION p1() RETURNS VARCHAR AS $$
BEGIN
    RETURN '&1';
END;
$$ LANGUAGE plpgsql#
