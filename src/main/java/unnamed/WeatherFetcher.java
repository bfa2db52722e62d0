package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
* Fetches and parses weather data from the
* Intellicast server.
*
*/
public final class WeatherFetcher implements Runnable
{
	/**
	* The singleton instance.
	*/
	private static WeatherFetcher instance;
	
	/**
	* The controller that owns the fetcher.
	*/
	private AppHost controller;
	
	/**
	* The thread.
	*/
	private Thread worker = null;

	/**
	* Set by a wakeUp that came while the thread was
	* not waiting, so the next fetch still runs.
	*/
	private boolean wakePending = false;
	
	/**
	* Returns the shared WeatherFetcher,
	* creating it on first use.
	*/
	public static final WeatherFetcher getInstance()
	{
		if(instance == null)
			instance = new WeatherFetcher();
		
		return instance;
	}
	
	/**
     * Fetches weather data, then waits to be woken for
     * the next fetch until a stop is requested.
     */
    public final void run()
    {
		do
		{
			// Retrieve and parse weather
		    // data, which also updates the display.
			fetchWeatherData();
	
			// quit requested?
			if(isStopRequested())
				return;
			
			// Otherwise, just sleep
			// and wait to be signaled.
			synchronized(this)
			{
				try
				{
					if(!wakePending)
						wait();
				}
				catch(InterruptedException e)
				{
					e.printStackTrace();
				}
				wakePending = false;
			}
		}
		while(!isStopRequested());
    }
    
    /**
     * Starts the thread if it is not running yet;
     * otherwise wakes it up for another fetch.
     */
    public final void wakeUp()
    {
    	if(worker == null)
    	{
    		worker = new Thread(this);
    		worker.start();
    	}
    	else
    	{
			synchronized(this)
			{
				wakePending = true;
				this.notifyAll();
			}
    	}
    }
    
    /**
     * Returns true if this thread was requested to stop running.
     */
    private final boolean isStopRequested()
    {
    	synchronized(this)
    	{
    		return (Thread.currentThread() != worker);
    	}
    }

	/**
	* Fetches and parses weather forecasts from the Intellicast server,
	* stores the parsed data and posts the resulting notifications.
	* Call on a background thread, as this takes a long time!
	*/
	private void fetchWeatherData()
	{
		StringBuffer url = new StringBuffer();
		if(!buildRequestUrl(url))
		{
			controller.goTo(29);
			return;
		}

		ToggleFlag state = new ToggleFlag();
		TextPair expiry = new TextPair();

		Vector iciLocationList = new Vector((WeatherStore.getLocations()).size(), 1);
		int errorCode = 0;
		boolean switchedSerial = false;

		HttpConnection conn = null;
		InputStreamReader reader = null;

		try
		{
			conn = (HttpConnection)Connector.open(url.toString());

			// Anything but 200 counts as a network error.
			if(conn.getResponseCode() != 200)
			{
				throw new IOException();
			}

			reader = new InputStreamReader(conn.openInputStream(), "UTF-8");
			controller.goTo(30);
			KXmlParser parser = new KXmlParser();
			parser.setInput(reader);

			int type = parser.getEventType();
			String elementName = null;
			while(type != XmlPullParser.END_DOCUMENT)
			{
				isStopRequested();

				if(type == XmlPullParser.START_TAG)
				{
					elementName = parser.getName();

					if(elementName.equals("expiration"))
					{
						expiry.title = parser.getAttributeValue(null, "type");
						expiry.text = parser.getAttributeValue(null, "date");
						WeatherStore.setLocation(expiry);
					}
					else if(elementName.equals("messages"))
					{
						parseMessages(parser);
					}
					else if(elementName.equals("weatherData"))
					{
						parseWeatherData(parser, iciLocationList);
					}
					else if(elementName.equals("title"))
					{
						errorCode = parseTitleCode(parser);
					}
					else if(elementName.equals("notification"))
					{
						String messageType = parser.getAttributeValue(null, "type");
						switchedSerial = messageType.equals("serial_switch_notify");
					}
					else if(elementName.equals("imei"))
					{
						WeatherStore.setUserId(parser.getAttributeValue(null, "val"), false);
						state.enabled = true;
					}
				}

				type = parser.next();
			}
		}
		catch(SecurityException se)
		{
			errorCode = 5000;
			se.printStackTrace();
		}
		catch(NullPointerException npe)
		{
			errorCode = 5001;
			npe.printStackTrace();
		}
		catch(IOException ioe)
		{
			errorCode = 5000;	// network error
			ioe.printStackTrace();
		}
		catch(OutOfMemoryError oome)
		{
			errorCode = 5002;
			oome.printStackTrace();
		}
		catch(XmlPullParserException xpe)
		{
			errorCode = 5001;	// report bogus reply
			xpe.printStackTrace();
		}

		finally
		{
			try
			{
				if(reader != null)
					reader.close();
				if(conn != null)
					conn.close();
			}
			catch(IOException ioe)
			{
				ioe.printStackTrace();
			}
		}

		isStopRequested();

		try
		{
			if(errorCode != 0)	// Server returned an error result.
			{
				reportError(errorCode);
				controller.goTo(29);
				controller.goTo(1);
				return;
			}
			else if(state.enabled)	// The server issued an IMEI; fetch again with it.
			{
				fetchWeatherData();
				return;
			}
			
			String cancelled = collectMissingCities(iciLocationList);

			try
			{
				mergeCachedQuotes(iciLocationList);
				stampUpdateTime(iciLocationList);
				computeForecastTimes(iciLocationList);
				applyConditionIcons(iciLocationList);
				computeRanges(iciLocationList);
				fillForecastDetails(iciLocationList);
			}
			catch(OutOfMemoryError e)
			{
				controller.goTo(29);
				reportError(5002);
				controller.goTo(1);
				return;
			}
			catch(NumberFormatException e)
			{
				e.printStackTrace();
			}

			try
			{
				WeatherStore.setForecasts(iciLocationList);
				WeatherStore.saveForecasts();
				WeatherStore.saveState();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			// Queue the notifications for the user.
			String cancelledList = checkExpiry(iciLocationList);
			if(cancelledList != null)
				controller.notificationCenter.addMessage(LocalizedStrings.localize("cd"),
										 cancelledList, 2, 28, 0, null, null);

			// Construct and add serial-switch notice to notification list,
			// if serial-switch was set.
			if(switchedSerial)
			{
				String serialNotice = LocalizedStrings.localize("cf");
				StringBuffer serialSwitchMessage = new StringBuffer();

				serialSwitchMessage.append(serialNotice);
				serialSwitchMessage.append("\n");

				controller.notificationCenter.addMessage(LocalizedStrings.localize("cd"),
										 serialSwitchMessage.toString(),
										 2, 28, 0, null, null);
			}

			if(null != cancelled)
				controller.notificationCenter.addMessage(LocalizedStrings.localize("gc"), cancelled,
										 2, 28, 0, null, null);

			// If there are any notifications, present them first;
			// otherwise go immediately to the current state.
			// 3 may start the program-update check, whose notice must not be closed by a later 28.
			if(controller.notificationCenter.hasPendingMessages())
			{
				controller.goTo(3);
				controller.goTo(1);
			}
			else
			{
			   controller.goTo(28);
			   controller.goTo(3);
			}
		}
		catch(OutOfMemoryError oome)
		{
			oome.printStackTrace();
			controller.goTo(3);
			controller.goTo(28);
		}
	}

	/**
	 * Parses messages in the given XML parser.
	 * @throws IOException 
	 * @throws XmlPullParserException 
	 */
	private void parseMessages(KXmlParser parser) throws XmlPullParserException, IOException
	{
		int type = parser.getEventType();
		String elementName = null;
		Notification currentMessage = null;
		String urlPrompt = null;
		String menuPrompt = null;
		
		String language = null;
		String messageText = null;
		String currentLanguage = LocalizedStrings.getCurrentLanguage().getCode();
		
		String urlText = null;
		String menuText = null;
		
		boolean acceptLinks = false;
		boolean isTextElement = false;
		boolean isUrlActive = false;
		
		while(type != XmlPullParser.END_DOCUMENT)
		{
			if(type == XmlPullParser.START_TAG)
			{
				elementName = parser.getName();
				
				if(elementName.equals("local"))	// Language tag.
				{
					language = parser.getAttributeValue(null, "locale");
				}
				else if(elementName.equals("text"))	// Message in the given language.
				{
					// Prefer text in the current language; otherwise
					// fall back to English if nothing was taken yet.
					if((language.equals(currentLanguage)) ||
					   (language.equals("en") && messageText == null))
					{
						isTextElement = true;	// Parse the next text.
						acceptLinks = true;	// Accept <url> and <menuItem> tags.
					}
				}
				else if(elementName.equals("url"))
				{
					if(acceptLinks)
					{
						urlText = parser.getAttributeValue(null, "link");
						isUrlActive = true;
					}
				}
				else if(elementName.equals("menuItem"))
				{
					if(acceptLinks)
						menuText = parser.getAttributeValue(null, "name");
				}
			}
			else if(type == XmlPullParser.END_TAG)
			{
				elementName = parser.getName();
				
				if(elementName.equals("message"))
				{
					if(messageText != null)
					{
						currentMessage = new Notification();
						currentMessage.title = LocalizedStrings.localize("cd");
						currentMessage.color = 2;
						currentMessage.text = messageText;
						currentMessage.command = 28;
						
						if(urlText == null && menuText == null)
							currentMessage.type = 0;	// Simple message.
						else
						{
							currentMessage.type = 3;	// Message with link and/or menu item.
							
							currentMessage.url = urlText;
							currentMessage.label = menuText;
							currentMessage.footer = urlPrompt;
						}
						
						controller.notificationCenter.enqueueMessage(currentMessage);
						messageText = null;
						urlText = menuText = urlPrompt = null;	// links belong to their own message
					}
				}
				else if(elementName.equals("messages"))
				{
					// End of messages section.
					return;
				}
				else if(elementName.equals("local"))
				{
					acceptLinks = false;
				}
			}
			else if(type == XmlPullParser.TEXT)
			{
				if(isTextElement)
				{
					messageText = parser.getText();
					isTextElement = false;
				}
				
				if(isUrlActive)
				{
					urlPrompt = parser.getText();
					
					if(urlPrompt != null && urlPrompt.equals(""))
						urlPrompt = null;
						
					isUrlActive = false;
				}
			}
			
			type = parser.next();
		}
	}
	
	/**
	 * Reads the numeric status code at the start of the
	 * title text.  Throws an IOException if no text is found.
	 * @throws IOException 
	 * @throws XmlPullParserException 
	 */
	private static int parseTitleCode(KXmlParser parser) throws XmlPullParserException, IOException
	{
		int type = parser.getEventType();
		
		while(type != XmlPullParser.END_DOCUMENT)
		{
			if(type == XmlPullParser.TEXT)
			{
				String titleString = parser.getText();
				// The code runs up to the first space, or is the whole text when none follows.
				String numericCode = titleString.indexOf(' ') < 0 ? titleString : titleString.substring(0, titleString.indexOf(' '));
				return Integer.parseInt(numericCode);
			}
			
			type = parser.next();
		}
		
		throw new IOException();
	}

    /**
     * Parses the weatherData section, inserting each location's
     * DataSet at the front of the given vector.
     * @throws IOException 
     * @throws XmlPullParserException 
     */
    private static void parseWeatherData(KXmlParser parser, Vector outForecasts) throws XmlPullParserException, IOException
    {
        int type = parser.getEventType();
        String elementName = null;
        DataSet currentReport = null;
        
        while(type != XmlPullParser.END_DOCUMENT)
        {
            if(type == XmlPullParser.START_TAG)
            {
                elementName = parser.getName();
                if(elementName.equals("location"))
                {
                    currentReport = new DataSet();
                    currentReport.metadata.cityId = parser.getAttributeValue(null, "id");
                }
                else if(elementName.equals("FORECAST"))
                {
                    // Read a new forecast from the parser.
                    parseForecast(parser, currentReport);
                }
                else if(elementName.equals("WXWSOBS"))
                {
                	// Reads the current conditions report if the 
                	// server supplied one.
                	parseObservations(parser, currentReport);
                }
            }
            else if(type == XmlPullParser.END_TAG)
            {
                elementName = parser.getName();
                if(elementName.equals("location"))
                {
                    outForecasts.insertElementAt(currentReport, 0);
                    currentReport = null;
                }
                else if(elementName.equals("weatherData"))
                {
                    return;
                }
            }
            
            type = parser.next();
        }
    }
    
    /**
     * Parses the forecast at the current parser position
     * and adds it to the given DataSet.
     */
    private static void parseForecast(KXmlParser parser, DataSet currentReport)
    {
		int attrCount = parser.getAttributeCount();
		boolean setDate = false;
	
		if(currentReport.quotes == null)
			currentReport.quotes = new Vector(20, 4);
	
		CivilDate today = new CivilDate(System.currentTimeMillis());
	
		// Pre-allocate a day quote record for each day forecast
		// whose validity day is listed in this forecast.
		String attrName;
		for(int i = 0; i < attrCount; ++i)
		{
		    attrName = parser.getAttributeName(i);
		
		    if(attrName.startsWith("DAY") && attrName.endsWith("FCST_VALID_DAY"))
		        currentReport.quotes.addElement(new UvLevel());
		}
	
		// Now that the vector can accept new day forecasts by index,
		// add all information to their correct slots.
		String attrVal;
	
		for(int i = 0; i < attrCount; ++i)
		{
		    attrName = parser.getAttributeName(i);
		    attrVal = parser.getAttributeValue(i);
			
			if(attrName.startsWith("DAY"))
			{
				char dayDigit = attrName.charAt(3);
		
				if(dayDigit >= '0' && dayDigit <= '9')
				{
					int dayIndex = Integer.parseInt(String.valueOf(dayDigit)) - 1;
		
					if(dayIndex < currentReport.quotes.size())
					{
						UvLevel quote = (UvLevel)currentReport.quotes.elementAt(dayIndex);
			
						if(quote != null && !attrVal.equals("*") && !attrVal.equals(""))
						{
							if(attrName.endsWith("FCST_VALID_DAY"))
							{
								quote.dayOfMonth = (short)Integer.parseInt(attrVal.substring(6));
								quote.month = (short)Integer.parseInt(attrVal.substring(4, 6));
								quote.year = (short)Integer.parseInt(attrVal.substring(0, 4));
			
								if(currentReport.sunset == null && quote.dayOfMonth == today.getDayOfMonth() &&
								   quote.month == today.getMonth() && quote.year == today.getYear())
								{
									setDate = true;
								}
							}
							else if(attrName.endsWith("HITMPC"))
							{
								quote.highTemp = Integer.parseInt(attrVal);
							}
							else if(attrName.endsWith("HITMPF"))
							{
								quote.highTempF = Integer.parseInt(attrVal);
							}
							else if(attrName.endsWith("LOTMPC"))
							{
								quote.lowTemp = Integer.parseInt(attrVal);
							}
							else if(attrName.endsWith("LOTMPF"))
							{
								quote.lowTempF = Integer.parseInt(attrVal);
							}
							else if(attrName.endsWith("POP"))
							{
								quote.precipChance = Integer.parseInt(attrVal);
							}
							else if(attrName.endsWith("RH"))
							{
								quote.humidity = Integer.parseInt(attrVal);
							}
							else if(attrName.endsWith("SKY24"))
							{
								quote.skyCode = Integer.parseInt(attrVal) - 64;
							}
							else if(attrName.endsWith("UVDES"))
							{
								quote.uvDescription = attrVal;
							}
							else if(attrName.endsWith("UVIDX"))
							{
								quote.uvIndex = Integer.parseInt(attrVal);
							}
							else if(attrName.endsWith("WDIR"))
							{
								quote.windDirectionCode = attrVal;
							}
							else if(attrName.endsWith("WSPDM"))
							{
								quote.windSpeed = Integer.parseInt(attrVal);
							}
							else if(attrName.endsWith("SUNSET"))
							{
								// For today's forecast, remember the sunset time
								// as the report's current date.
								if(currentReport.sunset == null && setDate)
								{
									currentReport.sunset = new CivilDate();
									currentReport.sunset.setDate(quote.dayOfMonth, quote.month, quote.year);
									currentReport.sunset.setTime(currentReport.sunset.getTime() + (parseTimeOffset(attrVal) * 60 * 1000));
			
									setDate = false;
								}
							}
						}	// end-if attrib != null ...
					}	// end-if index within days
				}	// end 0-9?
			}
			else if(attrName.equals("MIXED_NM"))
			{
				// Store the English location name returned by the server.
				currentReport.metadata.addString(attrVal, "en");
			}
		}
	}

	/**
	 * Parses an observation from the parser's current element
	 * and sets it as the current conditions summary record in 
	 * the given DataSet.
	 */
	private static void parseObservations(KXmlParser parser, DataSet currentReport)
	{
		int attrCount = parser.getAttributeCount();
		String attrName, attrVal;
		
		WeatherRecord current = new WeatherRecord();
		CivilDate now = new CivilDate(System.currentTimeMillis());
		current.dayOfMonth = (short)now.getDayOfMonth();
		current.month = (short)now.getMonth();
		current.year = (short)now.getYear();
		current.time = now;
		
		for(int i = 0; i < attrCount; ++i)
		{
			attrName = parser.getAttributeName(i);
			attrVal = parser.getAttributeValue(i);
			
			if(attrVal.equals("*") || attrVal.equals(""))
				continue;
			
			if(attrName.equals("WINDCHILL"))
			{
				current.windChill = Integer.parseInt(attrVal);
			}
			else if(attrName.equals("HEATINDEX"))
			{
				current.heatIndex = Integer.parseInt(attrVal);
			}
			else if(attrName.equals("TEMPERATURE"))
			{
				current.temperature = Integer.parseInt(attrVal);
			}
			else if(attrName.equals("PRESSURE"))
			{
				current.pressure = Double.parseDouble(attrVal);
			}
			else if(attrName.equals("RELATIVEHUMIDITY"))
			{
				current.humidity = Integer.parseInt(attrVal);
			}
			else if(attrName.equals("WINDDIRECTION"))
			{
				current.windDirection = Integer.parseInt(attrVal);
			}
			else if(attrName.equals("WINDSPEED"))
			{
				current.windSpeed = Integer.parseInt(attrVal);
			}
			else if(attrName.equals("SKY"))
			{
				current.conditionText = attrVal;
			}
			else if(attrName.equals("GUST"))
			{
				current.gust = Integer.parseInt(attrVal);
			}
		}
		
		currentReport.summary = current;
	}

    /**
     * Creates and sets the specified HTTP URL and returns true
     * if successful.  Returns false if a URL could not be constructed.
     */
    private static boolean buildRequestUrl(StringBuffer serviceUrl)
    {
        // Build first part of URL.
        Vector locations = WeatherStore.getLocations();
        
        if(null == locations || locations.size() == 0)
            return false;

        serviceUrl.setLength(0);
        serviceUrl.append("http://forecast.example/fcgid/intellicast_java.fcg?");
    	
        // Pass all location IDs as one comma separated parameter,
        // in reverse order.
        serviceUrl.append("city=");
    	for(int i = locations.size() - 1; i >= 0; --i)
    	{
    	    LocalizedString location = (LocalizedString)locations.elementAt(i);
    	    serviceUrl.append(location.cityId);
    	    serviceUrl.append(',');
    	}

        serviceUrl.append("&imei=");
        String userId = WeatherStore.getUserId();
    	serviceUrl.append(userId);

        String productPrefix = WeatherStore.getIdPrefix();

    	if(!productPrefix.equals("HWIJ-"))
        {
    		serviceUrl.append("&userid=");
    		serviceUrl.append(productPrefix);
    	}
    	
    	serviceUrl.append("&filterid=");
    	if(userId.equals("shddNoImei"))
    		serviceUrl.append('8');	// IMEI missing -- request new one
    	else
    		serviceUrl.append('9');	// IMEI obtained -- do normal filter

    	serviceUrl.append("&ver=31");
    	serviceUrl.append("&version=");
    	serviceUrl.append(WeatherStore.getAppVersion());

    	return true;
    }

    /**
     * For each location's current conditions, derives the wind
     * direction code and icon, the alternate temperature and the
     * sky condition and icon.
     */
    private static void applyConditionIcons(Vector forecasts)
    {
        DataSet currentReport;
        CivilDate todayDate = new CivilDate(System.currentTimeMillis());
    	
        for(int i = 0; i < forecasts.size(); ++i)
        {
            currentReport = (DataSet)forecasts.elementAt(i);

            // *** Process the current conditions. ***
            if(currentReport.summary != null)
            {
                // - Wind Direction Icon -
                if(currentReport.summary.windDirection != -1000)
                {
                	WeatherRecord c = currentReport.summary;
                	float windDirectionF = c.windDirection / 90f;
                    float windOffsetF = (c.windDirection - ((c.windDirection / 90) * 90)) / 90f;
                    StringBuffer windDirection = new StringBuffer(2);
                    
                    if(windDirectionF < 1 || windDirectionF > 3)
                    {
                    	windDirection.append('N');
                    }
                    else
                    {
                    	windDirection.append('S');
                    }
                    
                    if(windDirectionF > 2)
                    {
                    	windDirection.append('W');
                    }
                    else
                    {
                    	windDirection.append('E');
                    }

                    if(windOffsetF >= 0.225 && windOffsetF <= 0.675)
                    {
                    	// Direction is between two major compass points.
                    	c.windDirectionCode = windDirection.toString();
                    }
                    else if((windOffsetF < 0.225) == ((windDirectionF >= 1f && windDirectionF < 2f)
                    		|| (windDirectionF >= 3f && windDirectionF < 4f)))
                    {
                    	// Near East or West (either side of it): keep only the East/West letter.
                    	windDirection.deleteCharAt(0);
                    	c.windDirectionCode = windDirection.toString();
                    }
                    else
                    {
                    	// Keep only the North/South letter.
                    	windDirection.deleteCharAt(1);
                    	c.windDirectionCode = windDirection.toString();
                    }
                    
                    // Re-encode the direction from its compass letters
                    // and pick the matching wind icon.
                    int direction = encodeWindDirection(currentReport.summary.windDirectionCode);
                    currentReport.summary.windDirection = direction;
                	String newWindIconPath = WeatherHelper.windIconFile(direction);
        			currentReport.summary.windIcon = newWindIconPath;
                }
                else
                {
                	currentReport.summary.windIcon = "";
                	currentReport.summary.windDirectionCode = "";
                }
                
                // - Alternate Temperature -
                if(currentReport.summary.temperature != -1000)
                {
                	currentReport.summary.altTemperature =
                		WeatherHelper.convertTemperature(currentReport.summary.temperature, 1, 0);
                }
                else
                {
                	currentReport.summary.altTemperature = -1000;
                }
                
                // - Sky Icon -
                if(currentReport.summary.conditionText != null)
                {
                	for(int j = 0; j < 36; ++j)
                	{
                		if(LocalizedStrings.localizeTo(WeatherHelper.conditionName(j),
                				"en").equals(currentReport.summary.conditionText))
                		{
                			// Map cloud-cover conditions onto the
                			// matching weather states.
                			int conditionCode = j;
                			String conditionName = WeatherHelper.conditionName(conditionCode);
                			
                			if(conditionName.equals("CCS_BROKEN_CLOUDS"))
                			{
                				conditionName = "WS_PARTLY_CLOUDY";
                				conditionCode = 2;
                			}
                			else if(conditionName.equals("CCS_CLEAR"))
                			{
                				conditionName = "WS_SUNNY";
                				conditionCode = 21;
                			}
                			else if(conditionName.equals("CCS_FEW_CLOUDS"))
                			{
                				conditionName = "WS_PARTLY_CLOUDY";
                				conditionCode = 2;
                			}
                			else if(conditionName.equals("CCS_OVERCAST"))
                			{
                				conditionName = "WS_CLOUDY";
                				conditionCode = 3;
                			}
                			else if(conditionName.equals("CCS_SCATTERED_CLOUDS"))
                			{
                				conditionName = "WS_PARTLY_CLOUDY";
                				conditionCode = 2;
                			}
                			
                			boolean day = true;
                			
                			// After today's sunset, use the night variant.
                			if(null != currentReport.sunset)
                			{
                				if(currentReport.sunset.getTime() <= todayDate.getTime())
                				{
                					day = false;
                					currentReport.sunset = null;
                					
                					if(conditionName.equals("WS_SUNNY") ||
                					   conditionName.equals("WS_MOSTLY_SONNY"))
                					{
                						conditionName = "CCS_CLEAR";
                					}
                				}
                			}
                			
                			currentReport.summary.skyCode =
                				WeatherHelper.iconForCode(conditionCode, day);
                			
                			WeatherRecord observation = currentReport.summary;
                			
                			StringBuffer fileName = new StringBuffer();
                	 
                	        if(observation.skyCode >= 12 && observation.skyCode <= 29)	
                	        {
                	        	fileName.setLength(0);
                	        	fileName.append(observation.skyCode);
                	        	fileName.append(".png");
                			 
                	        	String iconName = fileName.toString();
                			 
                	        	StringBuffer iconPath = new StringBuffer();
                	        	iconPath.append('b');
                	        	iconPath.append(iconName);
                		    
                	        	observation.iconPath = iconPath.toString();
                	        }
                	        else
                	        {
                	        	String iconNumber = "";
                			 
                	        	if(observation.skyCode < 10)
                	        		iconNumber = "0";
                	        	
                	        	iconNumber += Integer.toString(observation.skyCode);
                			 
                	        	String iconName = iconNumber + "_01.png";
                		    
                	        	StringBuffer iconPath = new StringBuffer();		    
                	        	iconPath.append('b');
                	        	iconPath.append(iconName);

                	        	observation.iconPath = iconPath.toString();
                	        }
                			
                			currentReport.summary.conditionText = conditionName;
                			break;
                		}
                	}
                }
                else
                {
                	currentReport.summary.conditionText = "";
                	currentReport.summary.iconPath = "unknown.png";
                }
            }
        }
    }
    
    /**
     * Converts a sunset time such as "H:MM pm" into minutes
     * after midnight.  Returns 0 if the time can't be parsed.
     */
    private static int parseTimeOffset(String sunsetTime)
    {
    	if(sunsetTime != null)
    	{
	    	int hour = -1000;
	    	int minute = -1000;
	    	
	    	int colon = sunsetTime.indexOf(':');
	    	
	    	if(colon != -1)
	    	{
	    		try
	    		{
		    		hour = Integer.parseInt(sunsetTime.substring(0, colon));
		    		int space = sunsetTime.indexOf(' ');
		    		
		    		if(space != -1 && space > colon)
		    		{
		    			minute = Integer.parseInt(sunsetTime.substring(colon + 1, space));
		    		}
	    		}
	    		catch(NumberFormatException e)
	    		{
	    			// Leave the -1000 markers and return 0.
	    		}
	    	}
	    	
	    	if(hour != -1000 && minute != -1000)
	    	{    		
	    		// Normalize to non-AM/PM 24-hour time.
	    		if(hour < 12)
	    		{
	    			if(sunsetTime.indexOf("pm") != -1)
	    				hour += 12;
	    		}
	
	    		return minute + (hour * 60);
	    	}
    	}
		
		return 0;
    }
    
    /**
     * Copies today's cached day forecasts into the matching
     * DataSet in the given vector where the new data lacks them.
     */
    private static void mergeCachedQuotes(Vector forecasts)
    {
    	Vector cachedForecasts = WeatherStore.getForecasts();
    	
    	if(cachedForecasts == null)
    	{
    		return;
    	}
    	
        DataSet currentReport;
        DataSet oldReport;
        
        for(int i = 0; i < forecasts.size(); ++i)
        {
        	currentReport = (DataSet)forecasts.elementAt(i);


        	for(int j = 0; j < cachedForecasts.size(); ++j)
        	{
        		oldReport = (DataSet)cachedForecasts.elementAt(j);
        		if(oldReport.metadata.cityId.equals(currentReport.metadata.cityId))
        		{
        			CivilDate todayDate = new CivilDate(System.currentTimeMillis());
                    short year  = (short)todayDate.getYear();
                    short month = (short)todayDate.getMonth();
                    short day   = (short)todayDate.getDayOfMonth();
                    UvLevel forecast = null;
                    
                    for(byte k = 0; k <= 3; ++k)
                    {
	                    // Process today's quotes only.
	                    if(null == currentReport.findQuote(year, month, day, k))
	                    {
	                        forecast = oldReport.findQuote(year, month, day, k);
	                        if(null != forecast)
	                        {
	                            currentReport.quotes.addElement(forecast);
	                        }
	                    }
                    }
        		}
        	}
        }
    }

    /**
     * Assigns the update time of each location in the given vector to
     * the current time.
     */
    private static void stampUpdateTime(Vector forecasts)
    {
    	DataSet currentReport;
        
        for(int i = 0; i < forecasts.size(); ++i)
        {
            currentReport = (DataSet)forecasts.elementAt(i);
            currentReport.startDate = new CivilDate(System.currentTimeMillis());
        }
    }

    /**
     * Sets the controller that this fetcher reports to.
     */
	public final void setController(AppHost controller)
	{
		this.controller = controller;
	}
	
	/**
	 * Signals the controller to display an error message
	 * according to the given error code.
	 * For some codes, first clears the stored expiration
	 * and ID prefix and saves the state.
	 */
	private void reportError(int errorCode)
	{
        if(errorCode == 2001 || errorCode == 2006 ||
        	errorCode == 2003 || errorCode == 2004 ||
        	errorCode == 2009 || errorCode == 2002)
        {
            if(errorCode == 2001 || errorCode == 2002 ||
               errorCode == 2006 || errorCode == 2009)
            {
                WeatherStore.setLocation((TextPair)null);
                WeatherStore.resetIdPrefix();
                WeatherStore.saveState();
            }
        }
		
    	String message = null;
    	int mode = 0;
    	
    	switch(errorCode)
    	{
	        case 2000:
	            message = LocalizedStrings.localize("bc");
	            break;
	        case 2001:
	            message = LocalizedStrings.localize("jc");
	            break;
	        case 2002:
	            message = LocalizedStrings.localize("fc");
	            break;
	        case 2003:
	            mode = 2;
	            message = LocalizedStrings.localize("vb");
	            break;
	        case 2004:
	            mode = 2;
	            message = LocalizedStrings.localize("xb");
	            break;
	        case 2005:
	            message = LocalizedStrings.localize("ub");
	            break;
	        case 2006:
	            message = LocalizedStrings.localize("sb");
	            break;
	        case 2007:
	            message = LocalizedStrings.localize("ec");
	            break;
	        case 2008:
	            message = LocalizedStrings.localize("ac");
	            break;
	        case 2009:
	            message = LocalizedStrings.localize("ic");
	            break;
	        case 258:
	            message = LocalizedStrings.localize("bd");
	            break;
	        case 5000:	// Network error.
	            message = LocalizedStrings.localize("tb");
	            break;
	        case 5001:	// Unknown.
	        default:
	            message = LocalizedStrings.localize("hc");
	            break;
	        case 5002:
	        	message = LocalizedStrings.localize("OUT_OF_MEMORY");
    	}
    	
    	controller.notificationCenter.addMessage(LocalizedStrings.localize("gc"), message, 1, 28,
    							 mode, null, null);
	}
	
    /**
     * Removes locations that came back without forecasts and
     * returns a message naming them for the user, or null if
     * none were removed.
     */
    private static String collectMissingCities(Vector inForecasts)
    {
    	String failNames = null;
        DataSet currentReport;

        for(int i = 0; i < inForecasts.size(); ++i)
        {
            currentReport = (DataSet)inForecasts.elementAt(i);

            if(currentReport.quotes == null)    // No forecast for this location.
            {
            	if(failNames == null)
            		failNames = LocalizedStrings.localize("ec") + '\n';
            	else
            		failNames = failNames + '\n';

            	// First, check if we'd been provided a name by the parser.
            	String locationName = currentReport.metadata.getTranslation();
            	
            	if(locationName == null)
            	{	
            		LocalizedString locationRecord = LocalizedString.findByCityId(WeatherStore.getLocations(),
            				currentReport.metadata.cityId);

            		if(locationRecord != null)
            		{
            			locationName = locationRecord.getTranslation();
            		}
            		
            		if(locationName == null)
            			locationName = String.valueOf(currentReport.metadata.cityId);
            	}
            	
    			failNames = failNames + locationName;
        	    
            	inForecasts.removeElementAt(i);
                i--;
            }
        }

        if(failNames != null)
        	failNames = failNames + '\n' + LocalizedStrings.localize("of");
        
        return failNames;
    }

    /**
     * Computes and stores a date/time stamp for each day quote forecast
     * from its date and period.
     */
    private static void computeForecastTimes(Vector inForecasts)
    {
        UvLevel currentQuote;
        DataSet currentReport;

        for(int i = inForecasts.size() - 1; i >= 0; --i)
        {
            currentReport = (DataSet)inForecasts.elementAt(i);

            for(int j = currentReport.quotes.size() - 1; j >= 0; --j)
            {
                currentQuote = (UvLevel)currentReport.quotes.elementAt(j);
                currentQuote.time = new CivilDate(0L);

                currentQuote.time.setDateTime(currentQuote.dayOfMonth,
                    currentQuote.month,
                    currentQuote.year, 6 * currentQuote.period, 0, 0);
            }
        }
    }

    /**
     * Computes the date bounds and the temperature range
     * of the given location's day forecasts.
     */
    static void computeDayRange(DataSet report)
    {
        long quoteTime;
        int highTemp;
        int lowTemp;
        UvLevel currentQuote;
        boolean rangeSet = false;

        if(report.firstDate != null)
            report.firstDate.setTime(Long.MAX_VALUE);
        if(report.minDate != null)
            report.minDate.setTime(Long.MAX_VALUE);
        if(report.lastDate != null)
            report.lastDate.setTime(0);
        if(report.maxDate != null)
            report.maxDate.setTime(0);

        {
            for(int j = report.quotes.size() - 1; j >= 0; --j)
            {
                currentQuote = (UvLevel)report.quotes.elementAt(j);
                quoteTime = currentQuote.time.getTime();

                if(currentQuote.period == 2 || currentQuote.period == 0)  // Period boundary of interest.
                {
                    long periodStart = quoteTime - (currentQuote.period * (60 * 60 * 6) * 1000);

                    if(report.firstDate == null)
                        report.firstDate = new CivilDate(periodStart);
                    else if(periodStart < report.firstDate.getTime())
                        report.firstDate.setTime(periodStart);

                    if(report.lastDate == null)
                        report.lastDate = new CivilDate(periodStart);
                    else if(periodStart > report.lastDate.getTime())
                        report.lastDate.setTime(periodStart);

                    if(WeatherStore.getUnitsMode() == 0)
                    {
                        highTemp = currentQuote.highTemp;
                        lowTemp = currentQuote.lowTemp;
                    }
                    else
                    {
                        highTemp = currentQuote.highTempF;
                        lowTemp = currentQuote.lowTempF;
                    }

                    if(rangeSet == false)
                    {
                        rangeSet = true;
                        report.highestTemp = highTemp;
                        report.lowestTemp = lowTemp;
                    }
                    else
                    {
                        if(highTemp > report.highestTemp && highTemp != -1000)
                            report.highestTemp = highTemp;

                        if((lowTemp < report.lowestTemp || report.lowestTemp == -1000) && lowTemp != -1000)
                            report.lowestTemp = lowTemp;
                    }
                }

                if(report.minDate == null)
                    report.minDate = new CivilDate(quoteTime);
                else if(quoteTime < report.minDate.getTime())
                    report.minDate.setTime(quoteTime);

                if(report.maxDate == null)
                    report.maxDate = new CivilDate(quoteTime);
                else if(quoteTime > report.maxDate.getTime())
                    report.maxDate.setTime(quoteTime);
            }
        }
    }

    private static void computeRanges(Vector inForecasts)
    {
        DataSet currentReport;

        for(int i = inForecasts.size() - 1; i >= 0; --i)
        {
            currentReport = (DataSet)inForecasts.elementAt(i);

            computeDayRange(currentReport);
        }
    }
    
    /**
     * Encodes the compass letters of the given wind direction
     * as a bit mask from 0 to 15 and returns the matching entry
     * of the direction table.
     */
    private static int encodeWindDirection(String directionString)
    {
    	if(directionString == null)
    		directionString = "";

    	int encoding = 0x0;

    	if(directionString.indexOf('N') != -1)
    		encoding += 0x1;

        if(directionString.indexOf('E') != -1)
                encoding += 0x2;

        if(directionString.indexOf('S') != -1)
        	encoding += 0x4;

        if(directionString.indexOf('W') != -1)
        	encoding += 0x8;

        return ForecastRecord2.iconIndex[encoding];
    }

    private static void fillForecastDetails(Vector inForecasts)
    {
        UvLevel currentQuote;
        DataSet currentReport;
        StringBuffer fileName = new StringBuffer();
        int iconCode;

        for(int i = inForecasts.size() - 1; i >= 0; --i)
        {
            currentReport = (DataSet)inForecasts.elementAt(i);

            for(int j = currentReport.quotes.size() - 1; j >= 0; --j)
            {
                currentQuote = (UvLevel)currentReport.quotes.elementAt(j);

                if(currentQuote.highTemp == -1000 && currentQuote.highTempF != -1000)
                    currentQuote.highTemp = WeatherHelper.convertTemperature(currentQuote.highTempF, 1, 0);
                if(currentQuote.lowTemp == -1000 && currentQuote.lowTempF != -1000)
                    currentQuote.lowTemp = WeatherHelper.convertTemperature(currentQuote.lowTempF, 1, 0);

                if(currentQuote.highTempF == -1000 && currentQuote.highTemp != -1000)
                    currentQuote.highTempF = WeatherHelper.convertTemperature(currentQuote.highTemp, 0, 1);
                if(currentQuote.lowTempF == -1000 && currentQuote.lowTemp != -1000)
                    currentQuote.lowTempF = WeatherHelper.convertTemperature(currentQuote.lowTemp, 0, 1);

                currentQuote.normalizeLabel();

                // Create the wind direction name from the direction string.
                int dir;

                if(currentQuote.windDirectionCode != null)	// Direction exists.
                    dir = encodeWindDirection(currentQuote.windDirectionCode);
                else
                    dir = -1000;

                if(dir != -1000)	// Direction exists.
                {
                    currentQuote.windDirectionCode = WeatherHelper.shortDirection(currentQuote.windDirectionCode);
                    String windName = WeatherHelper.windIconFile(dir);
                    currentQuote.windIcon = windName;
                }
                else                    // No direction.
                {
                    currentQuote.windDirectionCode = "";
                    currentQuote.windIcon = "";
                }

                // Create the description string and icon names from the sky code.

                if(currentQuote.skyCode == -1000)
                {
                    currentQuote.conditionText = "";	// No condition.
                    currentQuote.iconFile = "unknown.png";
                    currentQuote.iconPath = "unknown.png";
                }
                else
                {
                	// Day-time icon for the sky code; the icon path
                	// is the file name prefixed with 'b'.
                	iconCode = WeatherHelper.iconForCode(currentQuote.skyCode, true);
                    currentQuote.conditionText = WeatherHelper.conditionName(currentQuote.skyCode);
                    fileName.setLength(0);
                    String iconNumber = "";
                    
                    if(iconCode >= 12 && iconCode <= 29)
                    {
                    	fileName.setLength(0);
			    		fileName.append(iconCode);
			    		fileName.append(".png");
			    	
			    		currentQuote.iconFile = fileName.toString();
		                currentQuote.iconPath = "b" + currentQuote.iconFile;
                    }
                    else
                    {
                    	if(iconCode < 10)
                    		iconNumber = "0";
                    	
                    	iconNumber += Integer.toString(iconCode);

    		    		currentQuote.iconFile = iconNumber + "_01.png";
		                currentQuote.iconPath = "b" + currentQuote.iconFile;
                    }
                }
            }
        }
    }

    /**
     * Returns the stale-data message if any location's forecasts
     * do not cover the current time, otherwise null.
     */
    private static String checkExpiry(Vector inForecasts)
    {
        CivilDate now = new CivilDate(System.currentTimeMillis());
        DataSet quote;

        for(int i = inForecasts.size() - 1; i >= 0; --i)
        {
            quote = (DataSet)inForecasts.elementAt(i);
            if(quote.maxDate == null)	// No day forecasts, so no dates to check.
                continue;

            if(quote.maxDate.getTime() < now.getTime() ||
               quote.minDate.getTime() - (1000 * 60 * 60 * 24) > now.getTime())
           {
               return (LocalizedStrings.localize("bd"));
           }
        }

        return null;
    }
}
