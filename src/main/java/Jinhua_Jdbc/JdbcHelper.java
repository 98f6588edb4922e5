/*
 * Wraps a single JDBC connection: connect opens it, query runs parameterized statements on it, and
 * disconnect closes it, so connect must succeed before either of the others is called. Failures
 * are printed to standard output and reported as false or null rather than thrown.
 */
package Jinhua_Jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class JdbcHelper {

    private Connection connection;

    public boolean connect(String url, String user, String pass) {
        try {
            connection = DriverManager.getConnection(url, user, pass);
            return true;
        } catch (SQLException ex) {
            System.out.println(ex);
            return false;
        }
    }

    public void disconnect() {
        try {
            connection.close();
        } catch (SQLException ex) {
            System.out.println(ex);
        }
    }

    /**
     * Same as the parameterized form, with an empty list so no placeholders are bound.
     */
    public ResultSet query(String sql) {
        return query(sql, new ArrayList<>());
    }

    public ResultSet query(String sql, ArrayList<Object> params) {
        try {
            PreparedStatement statement = connection.prepareStatement(sql);
            // JDBC parameter indexes start at 1, so list element i fills placeholder i + 1; for
            // example [1990, 90] sets the first ? to 1990 and the second to 90.
            for (int i = 0; i < params.size(); i++) {
                statement.setObject(i + 1, params.get(i));
            }
            return statement.executeQuery();
        } catch (SQLException ex) {
            System.out.println(ex);
            return null;
        }
    }
}
