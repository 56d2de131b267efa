-- prava na tablice i sekvence sheme &1
GRANT SELECT, INSERT, UPDATE, DELETE ON ALL TABLES IN SCHEMA &1 TO pos_user_role, posmanager_role;
GRANT USAGE, SELECT ON ALL SEQUENCES IN SCHEMA &1 TO pos_user_role, posmanager_role;
