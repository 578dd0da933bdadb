/*
 * Plain holder for one delivery address: nine text fields plus the checked flag. It can be built
 * empty and filled through setters, or built with all nine text values at once. Nothing is
 * validated, so any field may be null or empty as given.
 */
package garnodex.app.models;

/**
 * A delivery address saved in the local database. checked is screen state only: it marks the
 * address chosen in the list and is not stored.
 */
public class Address {

    private String name;
    private String country;
    private String city;
    private String area;
    private String street;
    private String house;
    private String flat;
    private String mobile;
    private String email;
    /**
     * Starts false with either constructor, so a new or loaded address is unselected until
     * setChecked is called.
     */
    private boolean checked;

    public Address() {
    }

    /**
     * All nine parameters are Strings, so passing them in the wrong order, say street and house
     * swapped, compiles but stores the wrong data; checked is not set here.
     */
    public Address(String name, String country, String city, String area, String street, String house,
                   String flat, String mobile, String email) {
        this.name = name;
        this.country = country;
        this.city = city;
        this.area = area;
        this.street = street;
        this.house = house;
        this.flat = flat;
        this.mobile = mobile;
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getHouse() {
        return house;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public String getFlat() {
        return flat;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Only changes this object; selecting one address does not clear the flag on others.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
