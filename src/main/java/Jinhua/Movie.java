/*
 * Holds one movie's title, release year and running time in minutes or whatever unit the caller
 * uses; the values are set in the constructor and, with no setters, stay as constructed.
 */
package Jinhua;

public class Movie {

    private String title;
    private int year;
    private int runningTime;

    public Movie(String title, int year, int runningTime) {
        this.title = title;
        this.year = year;
        this.runningTime = runningTime;
    }

    public String getTitle() {
        return title;
    }

    public int getYear() {
        return year;
    }

    public int getRunningTime() {
        return runningTime;
    }
}
