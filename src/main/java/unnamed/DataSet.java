package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * One location's forecast: its names, the current conditions and the day quotes. read and write
 * keep metadata, startDate, summary and quotes; the date bounds and the temperature range are
 * computed again from the quotes on reading.
 */
public final class DataSet {
    /** City id and the localized city names. */
    LocalizedString metadata = new LocalizedString();
    /** UvLevel day quotes; null means the server sent no forecast for this location. */
    Vector quotes;
    /** Current conditions, or null. */
    WeatherRecord summary;
    /** Time of the update that brought this forecast. */
    CivilDate startDate;
    /** Today's sunset while parsing, for the day or night icon. Never stored. */
    CivilDate sunset;
    /** Earliest day (00:00) over the quotes of period 0 or 2: left end of the chart. */
    CivilDate firstDate;
    /** Latest day (00:00) over the quotes of period 0 or 2: right end of the chart. */
    CivilDate lastDate;
    /** Earliest quote time. */
    CivilDate minDate;
    /** Latest quote time. */
    CivilDate maxDate;
    /** Highest high temperature, the top of the chart. */
    int highestTemp = -1000;
    /** Lowest low temperature, the bottom of the chart. */
    int lowestTemp = -1000;

    /**
     * Gives the first quote for the given date and period, or null. The quote times are not
     * compared, because a freshly parsed quote has none yet.
     */
    final UvLevel findQuote(int year, int month, int day, int period) {
        if (this.quotes == null) {
            return null;
        }
        for (int i = 0; i < this.quotes.size(); ++i) {
            UvLevel quote = (UvLevel) this.quotes.elementAt(i);
            if (quote.year == year && quote.month == month && quote.dayOfMonth == day
                    && quote.period == period) {
                return quote;
            }
        }
        return null;
    }

    /**
     * The exact instant of the current conditions gives the summary. Any other date gives that
     * calendar day's quote, the period 2 one when the day has several, or null.
     */
    final ForecastRecord2 findSummaryFor(CivilDate date) {
        if (this.summary != null && this.summary.time != null && date.getTime() == this.summary.time.getTime()) {
            return this.summary;
        }
        if (this.quotes == null) {
            return null;
        }
        UvLevel found = null;
        for (int i = 0; i < this.quotes.size(); ++i) {
            UvLevel quote = (UvLevel) this.quotes.elementAt(i);
            if (quote.dayOfMonth == date.getDayOfMonth() && quote.month == date.getMonth()
                    && quote.year == date.getYear()) {
                if (quote.period == 2) {
                    return quote;
                }
                if (found == null) {
                    found = quote;
                }
            }
        }
        return found;
    }

    /**
     * Layout: metadata, startDate, summary (flag, then its fields), quote count (-1 for null) and
     * the quotes. Strings and dates carry a presence flag, since either may be null.
     */
    public final void write(DataOutputStream os) throws IOException {
        this.metadata.write(os);
        writeDate(os, this.startDate);
        os.writeBoolean(this.summary != null);
        if (this.summary != null) {
            WeatherRecord s = this.summary;
            writeRecord(os, s);
            os.writeInt(s.windChill);
            os.writeInt(s.heatIndex);
            os.writeInt(s.temperature);
            os.writeInt(s.altTemperature);
            os.writeDouble(s.pressure);
            os.writeInt(s.windDirection);
            os.writeInt(s.gust);
        }
        if (this.quotes == null) {
            os.writeInt(-1);
            return;
        }
        os.writeInt(this.quotes.size());
        for (int i = 0; i < this.quotes.size(); ++i) {
            UvLevel q = (UvLevel) this.quotes.elementAt(i);
            writeRecord(os, q);
            os.writeInt(q.highTemp);
            os.writeInt(q.lowTemp);
            os.writeInt(q.highTempF);
            os.writeInt(q.lowTempF);
            os.writeInt(q.uvIndex);
            os.writeInt(q.precipChance);
            writeString(os, q.uvDescription);
            writeString(os, q.iconFile);
        }
    }

    /**
     * Reads what write wrote. A set with quotes gets its date bounds and range from
     * WeatherFetcher.computeDayRange.
     */
    public static DataSet read(DataInputStream is) throws IOException {
        DataSet ds = new DataSet();
        ds.metadata = LocalizedString.read(is);
        ds.startDate = readDate(is);
        if (is.readBoolean()) {
            WeatherRecord s = new WeatherRecord();
            readRecord(is, s);
            s.windChill = is.readInt();
            s.heatIndex = is.readInt();
            s.temperature = is.readInt();
            s.altTemperature = is.readInt();
            s.pressure = is.readDouble();
            s.windDirection = is.readInt();
            s.gust = is.readInt();
            ds.summary = s;
        }
        int count = is.readInt();
        if (count < 0) {
            return ds;
        }
        ds.quotes = new Vector(count > 0 ? count : 1, 4);
        for (int i = 0; i < count; ++i) {
            UvLevel q = new UvLevel();
            readRecord(is, q);
            q.highTemp = is.readInt();
            q.lowTemp = is.readInt();
            q.highTempF = is.readInt();
            q.lowTempF = is.readInt();
            q.uvIndex = is.readInt();
            q.precipChance = is.readInt();
            q.uvDescription = readString(is);
            q.iconFile = readString(is);
            ds.quotes.addElement(q);
        }
        if (count > 0) {
            WeatherFetcher.computeDayRange(ds);
        }
        return ds;
    }

    /** Writes the fields every ForecastRecord2 has. */
    private static void writeRecord(DataOutputStream os, ForecastRecord2 r) throws IOException {
        writeDate(os, r.time);
        os.writeShort(r.dayOfMonth);
        os.writeShort(r.month);
        os.writeShort(r.year);
        os.writeByte(r.period);
        os.writeInt(r.windSpeed);
        os.writeInt(r.humidity);
        os.writeInt(r.skyCode);
        writeString(os, r.windDirectionCode);
        writeString(os, r.windIcon);
        writeString(os, r.iconPath);
        writeString(os, r.conditionText);
    }

    private static void readRecord(DataInputStream is, ForecastRecord2 r) throws IOException {
        r.time = readDate(is);
        r.dayOfMonth = is.readShort();
        r.month = is.readShort();
        r.year = is.readShort();
        r.period = is.readByte();
        r.windSpeed = is.readInt();
        r.humidity = is.readInt();
        r.skyCode = is.readInt();
        r.windDirectionCode = readString(is);
        r.windIcon = readString(is);
        r.iconPath = readString(is);
        r.conditionText = readString(is);
    }

    private static void writeDate(DataOutputStream os, CivilDate date) throws IOException {
        os.writeBoolean(date != null);
        if (date != null) {
            os.writeLong(date.getTime());
        }
    }

    private static CivilDate readDate(DataInputStream is) throws IOException {
        return is.readBoolean() ? new CivilDate(is.readLong()) : null;
    }

    private static void writeString(DataOutputStream os, String s) throws IOException {
        os.writeBoolean(s != null);
        if (s != null) {
            os.writeUTF(s);
        }
    }

    private static String readString(DataInputStream is) throws IOException {
        return is.readBoolean() ? is.readUTF() : null;
    }
}
