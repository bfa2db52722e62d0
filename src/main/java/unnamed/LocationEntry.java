package unnamed;

/**
 * Plain record of a name and code with its city count and data offset.
 */
final class LocationEntry {
    String name;
    String code;
    int cityCount;
    int dataOffset;

    public LocationEntry() {
    }
}
