-- &1 posmanager
GRANT POS_MANAGER_ROLE TO &1;
