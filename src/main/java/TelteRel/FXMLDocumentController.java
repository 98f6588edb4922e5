/*
 * Runs a JavaFX movie browser that connects to a database through a JdbcHelper and lists films by
 * year and genre. All the work happens in the connect button's handler, which initialize installs.
 * A successful connect locks the credential fields and fills the table with 2017 films. It also
 * builds a map from genre name to genre id, fills the year combo box and registers a listener on
 * the radio toggle group. Each toggle change clears the shared movie list, refills it from a
 * parameterized query and updates the count label. Disconnecting empties the list and unlocks the
 * credential fields.
 */
package TelteRel;

import Jinhua.Movie;

import Jinhua_Jdbc.JdbcHelper;

import java.net.URL;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;

public class FXMLDocumentController implements Initializable {

    @FXML
    private TextField url_tf;
    @FXML
    private TextField user_tf;
    @FXML
    private PasswordField pass_tf;
    @FXML
    private TableView<Movie> movieViewTable;
    @FXML
    private TableColumn<Movie, String> colTitle;
    @FXML
    private TableColumn<Movie, Integer> colYear;
    @FXML
    private TableColumn<Movie, Integer> colRunningTime;
    @FXML
    private ComboBox<Integer> yearCombo;
    @FXML
    private RadioButton action;
    @FXML
    private RadioButton thriller;
    @FXML
    private RadioButton adventure;
    @FXML
    private RadioButton war;
    @FXML
    private RadioButton adult;
    @FXML
    private RadioButton western;
    @FXML
    private RadioButton any;
    @FXML
    private RadioButton comedy;
    @FXML
    private RadioButton animation;
    @FXML
    private RadioButton crime;
    @FXML
    private RadioButton drama;
    @FXML
    private RadioButton documentary;
    @FXML
    private RadioButton fantasy;
    @FXML
    private RadioButton family;
    @FXML
    private RadioButton filmNoir;
    @FXML
    private RadioButton horror;
    @FXML
    private RadioButton musical;
    @FXML
    private RadioButton romance;
    @FXML
    private RadioButton mystery;
    @FXML
    private RadioButton sciFi;
    @FXML
    private RadioButton biography;
    @FXML
    private RadioButton history;
    @FXML
    private RadioButton sport;
    @FXML
    private RadioButton realityTV;
    @FXML
    private RadioButton news;
    @FXML
    private RadioButton talkShow;
    @FXML
    private RadioButton gameShow;
    @FXML
    private RadioButton shortGenre;
    /**
     * The listener casts each newly selected toggle in this group to RadioButton and uses its text
     * either as the literal "Any" or as a genre name looked up in the genre map.
     */
    @FXML
    private ToggleGroup group;
    public static final String DB_URL = "jdbc:mysql://localhost:3306/dbuser";
    public static final String DB_USER = "dbuser";
    public static final String DB_PASS = "YOUR_DB_PASSWORD";
    @FXML
    private Button btnConnect;
    @FXML
    private Label MovieAmt;
    @FXML
    private VBox vBox;
    /**
     * Decides whether a click on btnConnect connects or disconnects; it is set from the boolean
     * that JdbcHelper.connect returns and reset on disconnect.
     */
    private boolean connected = false;
    @FXML
    private AnchorPane aPane;
    /**
     * Shared by every query; each query replaces it with a new result, so a loop only ever reads
     * the result it just requested.
     */
    private ResultSet resultSet;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // These three locals are captured by the button handler and the toggle listener. The same
        // movies instance is reused throughout, so the table stays bound to one list that is
        // cleared and refilled.
        JdbcHelper jdbcHelper = new JdbcHelper();
        HashMap<String, Integer> genres = new HashMap<>();
        ObservableList<Movie> movies = FXCollections.observableArrayList();

        // The filter controls stay disabled until a connection succeeds.
        vBox.setDisable(true);

        btnConnect.setOnAction(new EventHandler<ActionEvent>() {

            @Override
            public void handle(ActionEvent event) {
                // Disconnect path: it restores the pre-connect state of the controls so the user
                // can enter new credentials.
                if (connected) {
                    jdbcHelper.disconnect();
                    vBox.setDisable(true);
                    aPane.setDisable(true);
                    url_tf.setDisable(false);
                    user_tf.setDisable(false);
                    pass_tf.setDisable(false);
                    btnConnect.setText("Connect");
                    connected = false;

                    // The table was given this list with setItems, so clearing it also empties the
                    // visible table.
                    movies.clear();

                } else {

                    // The credentials are read at click time; a false result leaves the fields
                    // editable and falls through to the error alert.
                    connected = jdbcHelper.connect(url_tf.getText(),
                            user_tf.getText(),
                            pass_tf.getText());
                    if (connected) {
                        btnConnect.setText("Disconnect");
                        url_tf.setDisable(true);
                        aPane.setDisable(false);
                        vBox.setDisable(false);
                        user_tf.setDisable(true);
                        pass_tf.setDisable(true);

                        //Movie Table

                        String sql = "SELECT title, year, runningTime FROM Movie WHERE year = 2017";
                        // The fixed year 2017 matches the combo box default set further down, so
                        // the initial table agrees with the selected year.
                        resultSet = jdbcHelper.query(sql);

                        try {
                            while (resultSet.next()) {
                                String title = resultSet.getString("title");
                                int year = resultSet.getInt("year");
                                int runningTime = resultSet.getInt("runningTime");

                                Movie movie = new Movie(title, year, runningTime);

                                movies.add(movie);
                            }
                        } catch (SQLException ex) {
                            // On an exception the loop stops and the error is printed; any movies
                            // added before the failure stay in the list.
                            System.out.println(ex);
                        } catch (Exception ex) {
                            System.out.println(ex);
                        }

                        movieViewTable.setItems(movies);

                        //Genre table
                        sql = "SELECT * FROM Genre";
                        resultSet = jdbcHelper.query(sql);
                        try {
                            while (resultSet.next()) {
                                // Columns are read by position: column 2 is taken as the name and
                                // column 1 as the id. Keying by name lets a radio button's text
                                // resolve to an id, and when two rows share a name the later id
                                // wins.
                                String name = resultSet.getString(2);
                                int id = resultSet.getInt(1);

                                genres.put(name, id);
                            }
                        } catch (SQLException ex) {
                            System.out.println(ex);
                        } catch (Exception ex) {
                            System.out.println(ex);
                        }

                        //Year Combo
                        ArrayList<Integer> years = new ArrayList<Integer>();

                        // This loop adds 144 years, from 1874 at index 0 up to 2017 at index 143.
                        for (int year = 1874; year <= 2017; year++) {
                            years.add(year);
                        }

                        //Amount of Movies
                        MovieAmt.setText(String.valueOf(movies.size()));

                        //Initialise Combo Box (index 143 is the year 2017)
                        yearCombo.getItems().setAll(years);
                        yearCombo.getSelectionModel().select(143);

                        //Initialise Table
                        colTitle.setCellValueFactory(new PropertyValueFactory<Movie, String>("title"));
                        // PropertyValueFactory resolves the string by reflection on Movie; for
                        // "year" it looks for a yearProperty method or a getYear getter.
                        colYear.setCellValueFactory(new PropertyValueFactory<Movie, Integer>("year"));
                        colRunningTime.setCellValueFactory(new PropertyValueFactory<Movie, Integer>("runningTime"));

                        //RadioButton Change
                        group.selectedToggleProperty().addListener((obs, oldToggle, newToggle) -> {
                            // Clearing first means the table shows only the results for the
                            // current year and genre choice, not an accumulation of earlier ones.
                            movies.clear();

                            // Selecting "Any" filters by year alone and does not look up a genre
                            // id.
                            if ("Any".equals(((RadioButton) newToggle).getText())) {

                                String sql1 = "SELECT title, year, runningTime FROM Movie WHERE year = ?";
                                ArrayList<Object> params = new ArrayList<>();
                                // The combo box's current year binds to the single ? placeholder.
                                // Changing the year alone runs no query; only a toggle change
                                // re-reads it.
                                params.add(yearCombo.getValue());
                                resultSet = jdbcHelper.query(sql1, params);

                                try {
                                    while (resultSet.next()) {
                                        String title = resultSet.getString("title");
                                        int year = resultSet.getInt("year");
                                        int runningTime = resultSet.getInt("runningTime");

                                        Movie movie = new Movie(title, year, runningTime);

                                        movies.add(movie);
                                    }
                                } catch (SQLException ex) {
                                    System.out.println(ex);
                                } catch (Exception ex) {
                                    System.out.println(ex);
                                }

                            } else {

                                String genre = ((RadioButton) newToggle).getText();
                                // The button text must match a Genre name exactly, because the map
                                // lookup is by that string.
                                int id = genres.get(genre);

                                // The join keeps one row per movie-genre link matching both
                                // conditions, for example year 2017 with genre id 5. Columns are
                                // then read by label, so the extra MovieGenre columns that SELECT
                                // * returns are ignored.
                                String sql1 = "SELECT * FROM Movie INNER JOIN MovieGenre ON Movie.id = MovieGenre.movieId WHERE Movie.year = ? AND MovieGenre.genreId = ?";
                                ArrayList<Object> params = new ArrayList<>();
                                params.add(yearCombo.getValue());
                                // The parameters are bound in list order, so the year must come
                                // before the genre id to match the two placeholders.
                                params.add(id);

                                resultSet = jdbcHelper.query(sql1, params);

                                try {
                                    while (resultSet.next()) {
                                        String title = resultSet.getString("title");
                                        int year = resultSet.getInt("year");
                                        int runningTime = resultSet.getInt("runningTime");

                                        Movie movie = new Movie(title, year, runningTime);

                                        movies.add(movie);
                                    }

                                } catch (SQLException ex) {
                                    System.out.println(ex);
                                } catch (Exception ex) {
                                    System.out.println(ex);
                                }

                            }
                            // The same list instance is set again, and the label is recomputed
                            // from its new size.
                            movieViewTable.setItems(movies);
                            MovieAmt.setText(String.valueOf(movies.size()));

                        });

                    } else {
                        //Problem Occured
                        Alert alert = new Alert(Alert.AlertType.ERROR);
                        // showAndWait blocks until the user closes the dialog; the credential
                        // fields were never disabled, so another attempt can be made straight
                        // away.
                        alert.setTitle("Error");
                        alert.setHeaderText("Faild to connect to database");
                        alert.showAndWait();
                    }
                }

            }

        });
    }
}
