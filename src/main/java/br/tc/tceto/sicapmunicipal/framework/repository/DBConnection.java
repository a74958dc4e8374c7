/*
 * Opens a plain JDBC connection through the jTDS SQL Server driver, separate from the
 * EntityManager used by the repositories. The driver class, URL, user and password each come from
 * the matching jakarta.persistence.jdbc system property when set, otherwise from built-in
 * defaults. The default URL depends on whether SicapFactory reports DESCARGADEV mode. Each call
 * opens a new connection that the caller must close.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DBConnection {

    /**
     * Set once when the class loads, so a later mode change does not switch the default URL,
     * though the log message below does follow the current mode.
     */
    private static final String URL = SicapFactory.modo().equals(SicapFactory.ModoAplicacao.DESCARGADEV)? 
									"jdbc:jtds:sqlserver://dev-db.example/Sicap_Contabil_NOVO"
									:"jdbc:jtds:sqlserver://prod-db.example/Sicap_Contabil_NOVO";
    private static final String  DRIVER = "net.sourceforge.jtds.jdbc.Driver";
    private static final String  USER = "user";
    private static final String  PASSWORD = "<password>";

    public static Connection getConnection() throws SQLException {
        Connection connection = null;
        try {
        	if (SicapFactory.modo().equals(SicapFactory.ModoAplicacao.DESCARGADEV))
        		System.out.println("DBConnection em modo DEV!");
        	else System.out.println("DBConnection em Producao!");
            // Loads the driver class before DriverManager is asked for a connection.
            Class.forName( System.getProperty("jakarta.persistence.jdbc.driver", DRIVER) );
            connection = DriverManager.getConnection(System.getProperty("jakarta.persistence.jdbc.url", URL),
            		System.getProperty("jakarta.persistence.jdbc.user", USER), System.getProperty("jakarta.persistence.jdbc.password", PASSWORD));
            return connection;
           
        } catch ( ClassNotFoundException ex ) {
            // A missing driver class is rethrown as SQLException carrying only its message, so
            // callers handle a single exception type.
            throw new SQLException(ex.getMessage());
        } 
    }
}
