/*
 * Groups a forecast data set with three dates; the constructor sets only the start and end dates.
 */
package unnamed;

final class ForecastHolder {
    DataSet forecast;
    CivilDate fromDate;
    CivilDate startDate;
    CivilDate endDate;

    ForecastHolder(WeatherDetailView view) {
        this.startDate = CivilDate.ofDate(1, 2, 2008);
        this.endDate = CivilDate.ofDate(1, 5, 2008);
    }
}
