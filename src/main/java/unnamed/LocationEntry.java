package unnamed;

/**
 * Plain record of a name and code with a start index and count.
 */
final class LocationEntry {
    String name;
    String code;
    int startIndex;
    int count;

    public LocationEntry() {
    }
}
