/*
 * Integration test against the database configured in FXMLDocumentController: it inserts three
 * marked rows, checks that JdbcHelper binds query parameters by position, and deletes the rows
 * afterward.
 */
package Jinhua_Jdbc;

import static TelteRel.FXMLDocumentController.DB_PASS;
import static TelteRel.FXMLDocumentController.DB_URL;
import static TelteRel.FXMLDocumentController.DB_USER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class JdbcHelperTest {

    @Test
    void queryBindsParamsInOrder() throws Exception {
        try (Connection db = DriverManager.getConnection(DB_URL, DB_USER, DB_PASS); Statement s = db.createStatement()) {
            // Only A matches both year 1990 and running time 90; B differs in running time and C
            // in year, so binding anything other than 1990 then 90 changes the result.
            s.executeUpdate("INSERT INTO Movie (title, year, runningTime) VALUES"
                    + " ('JdbcTest A', 1990, 90), ('JdbcTest B', 1990, 100), ('JdbcTest C', 1991, 90)");
            try {
                JdbcHelper jdbcHelper = new JdbcHelper();
                assertTrue(jdbcHelper.connect(DB_URL, DB_USER, DB_PASS));
                ResultSet resultSet = jdbcHelper.query("SELECT title FROM Movie WHERE year = ? AND runningTime = ?"
                        + " AND title LIKE 'JdbcTest%'", new ArrayList<>(List.of(1990, 90)));
                assertTrue(resultSet.next());
                assertEquals("JdbcTest A", resultSet.getString(1));
                // A second row here would mean one of the conditions was not applied.
                assertFalse(resultSet.next());
                jdbcHelper.disconnect();
            } finally {
                // Runs in finally so the test rows go away even when an assertion fails, and the
                // LIKE pattern also removes any JdbcTest rows left from earlier runs.
                s.executeUpdate("DELETE FROM Movie WHERE title LIKE 'JdbcTest%'");
            }
        }
    }
}
