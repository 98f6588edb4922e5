/*
 * UI integration tests that load FXMLDocument.fxml, drive its connect button, year combo and genre
 * radio buttons through the FXML namespace, and compare the movie table with rows seeded directly
 * in the database. Setup starts the toolkit once and inserts three FxTest movies with genre links,
 * which teardown deletes; each test reloads a fresh form. Every read or change of a control goes
 * through fx or act so it runs on the JavaFX application thread while the test thread waits.
 */
package TelteRel;

import static TelteRel.FXMLDocumentController.DB_PASS;
import static TelteRel.FXMLDocumentController.DB_URL;
import static TelteRel.FXMLDocumentController.DB_USER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import Jinhua.Movie;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.stage.Window;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FXMLDocumentControllerTest {

    /**
     * Separate connection shared by all tests for seeding, cleanup and computing expected titles,
     * independent of the form's own connection.
     */
    static Connection db;
    Map<String, Object> ns;
    Button btnConnect;
    ComboBox<Integer> yearCombo;
    TableView<Movie> movieViewTable;

    @BeforeAll
    static void addMovies() throws Exception {
        Platform.startup(() -> { });
        // With implicit exit off, closing the last window, such as the dismissed error dialog,
        // does not shut the toolkit down between tests.
        Platform.setImplicitExit(false);
        db = DriverManager.getConnection(DB_URL, DB_USER, DB_PASS);
        db.createStatement().executeUpdate("INSERT INTO Movie (title, year, runningTime) VALUES"
                + " ('FxTest A', 2017, 90), ('FxTest B', 2017, 100), ('FxTest C', 2016, 110)");
        // The cross join picks the id pair for each listed (title, genre name) tuple, giving A and
        // C Action and B Drama; it needs Genre rows named Action and Drama to exist already.
        db.createStatement().executeUpdate("INSERT INTO MovieGenre SELECT Movie.id, Genre.id FROM Movie, Genre WHERE"
                + " (title, name) IN (('FxTest A', 'Action'), ('FxTest B', 'Drama'), ('FxTest C', 'Action'))");
    }

    @AfterAll
    static void removeMovies() throws Exception {
        // Genre links are deleted before the movies so no MovieGenre row is left pointing at a
        // removed movie id.
        db.createStatement().executeUpdate("DELETE MovieGenre FROM MovieGenre JOIN Movie ON Movie.id = movieId"
                + " WHERE title LIKE 'FxTest%'");
        db.createStatement().executeUpdate("DELETE FROM Movie WHERE title LIKE 'FxTest%'");
    }

    /**
     * Queues the call on the FX thread and blocks up to ten seconds for its result; an exception
     * inside comes back from get wrapped in ExecutionException, and a stall as TimeoutException.
     */
    static <T> T fx(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        Platform.runLater(task);
        return task.get(10, TimeUnit.SECONDS);
    }

    static void act(Runnable action) throws Exception {
        fx(() -> {
            action.run();
            return null;
        });
    }

    @BeforeEach
    void load() throws Exception {
        FXMLLoader loader = new FXMLLoader(TelteRel.class.getResource("FXMLDocument.fxml"));
        fx(loader::load);
        ns = loader.getNamespace();
        btnConnect = (Button) ns.get("btnConnect");
        yearCombo = (ComboBox<Integer>) ns.get("yearCombo");
        movieViewTable = (TableView<Movie>) ns.get("movieViewTable");
    }

    void connect(String pass) throws Exception {
        act(() -> {
            ((TextField) ns.get("url_tf")).setText(DB_URL);
            ((TextField) ns.get("user_tf")).setText(DB_USER);
            ((TextField) ns.get("pass_tf")).setText(pass);
        });
        // Queued without waiting; because the FX thread runs runLater tasks in the order posted,
        // any later fx call sees the state after this click.
        Platform.runLater(btnConnect::fire);
    }

    void select(int year, String genre) throws Exception {
        act(() -> {
            yearCombo.setValue(year);
            ((RadioButton) ns.get(genre)).fire();
        });
    }

    List<String> titles() throws Exception {
        return fx(() -> {
            List<String> titles = new ArrayList<>();
            movieViewTable.getItems().forEach(movie -> titles.add(movie.getTitle()));
            // Also checks that the MovieAmt label shows the row count, for example "1" when only
            // FxTest C is listed.
            assertEquals(String.valueOf(titles.size()), ((Label) ns.get("MovieAmt")).getText());
            return titles;
        });
    }

    static List<String> titlesOf(int year) throws Exception {
        List<String> titles = new ArrayList<>();
        // Expected titles come from the database itself, so movies of that year other than the
        // seeded ones are counted too.
        ResultSet resultSet = db.createStatement().executeQuery("SELECT title FROM Movie WHERE year = " + year);
        while (resultSet.next()) {
            titles.add(resultSet.getString(1));
        }
        return titles;
    }

    @Test
    void connectListsMoviesOf2017() throws Exception {
        connect(DB_PASS);
        // Right after connecting, the table must list exactly the 2017 movies and the combo must
        // already hold 2017.
        assertEquals(titlesOf(2017), titles());
        assertEquals(2017, fx(yearCombo::getValue));
        assertEquals("Disconnect", fx(btnConnect::getText));
    }

    @Test
    void wrongPasswordShowsError() throws Exception {
        connect("wrong");
        DialogPane alert = null;
        // Polls every 100 ms, about ten seconds at most, for a window whose scene root is a
        // DialogPane, since the alert appears only after the queued click has been handled.
        for (int i = 0; i < 100 && alert == null; i++) {
            Thread.sleep(100);
            alert = fx(() -> Window.getWindows().stream().map(w -> w.getScene().getRoot())
                    .filter(DialogPane.class::isInstance).map(DialogPane.class::cast).findFirst().orElse(null));
        }
        assertNotNull(alert);
        assertEquals("Faild to connect to database", alert.getHeaderText());
        // Dismissing the alert first, so the button text can then be checked for its reset state.
        act(((Button) alert.lookupButton(ButtonType.OK))::fire);
        assertEquals("Connect", fx(btnConnect::getText));
    }

    @Test
    void yearAndGenreFilterTheTable() throws Exception {
        connect(DB_PASS);
        // FxTest C is the only seeded 2016 Action movie and FxTest B the only 2017 Drama one; the
        // test assumes no other rows match these filters.
        select(2016, "action");
        assertEquals(List.of("FxTest C"), titles());
        select(2017, "drama");
        assertEquals(List.of("FxTest B"), titles());
        select(2016, "any");
        assertEquals(titlesOf(2016), titles());
    }

    @Test
    void disconnectEmptiesTableAndReconnects() throws Exception {
        connect(DB_PASS);
        act(btnConnect::fire);
        // Copies the items on the FX thread so the comparison does not read the live list from the
        // test thread.
        assertEquals(List.of(), fx(() -> List.copyOf(movieViewTable.getItems())));
        // After disconnecting, the URL field must be editable again.
        assertEquals(false, fx(((TextField) ns.get("url_tf"))::isDisabled));
        assertEquals("Connect", fx(btnConnect::getText));
        connect(DB_PASS);
        assertEquals("Disconnect", fx(btnConnect::getText));
        assertEquals(144, fx(() -> yearCombo.getItems().size()));
    }
}
