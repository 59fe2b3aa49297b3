/*
 * Pairs a city id with its display name; the empty constructor leaves both null until the setters
 * fill them.
 */
package footerBar;

/**
 * A city of the bus search.
 */
public class City {

    private String id, name;

    public City() {
    }

    public City(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
