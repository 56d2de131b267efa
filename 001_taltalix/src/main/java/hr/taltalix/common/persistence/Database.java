package hr.taltalix.common.persistence;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Database
{
	public static final Database MYSQL = new Database( "MYSQL", "org.gjt.mm.mysql.Driver", "/mysql", "MySQL" );
	public static final Database ORACLE = new Database( "ORACLE", "oracle.jdbc.OracleDriver", "/oracle", "Oracle" );
	public static final Database HSQLDB = new Database( "HSQLDB", "org.hsqldb.jdbcDriver", "/hsqldb", "Hypersonic SQL" );
	
	private final String name;
	private final String driver;
	private final String folder;

	private final String text;

	private Database(String name, String driver, String folder, String text)
	{
		this.name = name;
		this.driver = driver;
		this.folder = folder;
		
		this.text = text;
	}

	public String getDriver()
	{
		return driver;
	}

	public String getFolder()
	{
		return folder;
	}

	public String getName()
	{
		return name;
	}

	public String toString()
	{
		return text;
	}

	public static Database[] getSupportedDatabases()
	{
		List funkcije = new ArrayList();
		final Field[] fields = Database.class.getFields();
		for ( int i = 0; i < fields.length; i++ )
		{
			Field field = fields[i];
			if ( field.getType().equals( Database.class ) )
			{
				try
				{
					funkcije.add( field.get( field.getName() ) );
				}
				catch ( IllegalAccessException e )
				{
					throw new RuntimeException( e );
				}
			}
		}
		
		Collections.sort( funkcije, new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				return o1.toString().compareTo( o2.toString() );
			}
		} );
		
		return (Database[])funkcije.toArray(new Database[]{});
	}
	
	public static Database getByDriver(String driver)
	{
		for ( int i = 0; i < Database.getSupportedDatabases().length; i++ )
		{
			Database database = Database.getSupportedDatabases()[i];
			if ( database.getDriver().equals( driver ) )
				return database;
		}
		return null;
	}

}
