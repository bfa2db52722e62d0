/*
 * Turns text keys into display strings in one of six interface languages and fills "%s" patterns
 * with values. detectLocale turns the device locale into a LanguageTable and passes it to
 * setLanguage. setLanguage finds the entry in languages with the same id and points currentTable
 * at the table with that index, and localize then scans currentTable row by row. localizeTo
 * ignores the current choice and picks a table by two-letter code for a single lookup;
 * fillPlaceholders is applied to a pattern that was already looked up. Every method that reads or
 * writes the current language, the current table or the shared buffer is synchronized on the
 * class, so a language switch never interleaves with a lookup or a fill, and lookups use English
 * until setLanguage finds a match.
 */
package unnamed;

/**
 * Static lookup from a text key to its display string in one of six interface languages. Each
 * table is an array of {key, text} rows. A key with no row in the table being searched comes back
 * unchanged, so the key itself is the fallback text. All state is static, and the private
 * constructor keeps the class from being instantiated.
 */
public final class LocalizedStrings {
    
    /**
     * English strings. Lookup scans rows from the top and stops at the first equal key, so when a
     * key appears twice the earlier row decides. Here localize("b") gives "Add City...", not the
     * later "Add City". Texts containing "%s" are patterns for fillPlaceholders. Every translation
     * of such a key must keep the same number of "%s" markers, because items are filled in the
     * order the markers appear. For example, "ad" has two markers in every table.
     */
    private static final String[][] englishTable = new String[][]{
{"Sun", "Sun"}, {"Mon", "Mon"}, {"Tue", "Tue"}, {"Wed", "Wed"}, {"Thu", "Thu"}, {"Fri", "Fri"}, {"Sat", "Sat"}, 
{"Jan", "Jan"}, {"Feb", "Feb"}, {"Mar", "Mar"}, {"Apr", "Apr"}, {"May", "May"}, {"Jun", "Jun"}, {"Jul", "Jul"}, {"Aug", "Aug"}, {"Sep", "Sep"}, {"Oct", "Oct"}, {"Nov", "Nov"}, {"Dec", "Dec"},
// Periods of day
{"Night", "Night"},
{"Morning", "Morning"},
{"Day", "Day"},
{"Evening", "Evening"},

{"b", "Add City..."}, 
{"c", "Add City"},

	{"xd", "N"}, {"ze", "S"}, {"ig", "W"}, {"qb", "E"},

{"yd", "Not updated"},

{"tb", "Unable to connect to the server. Please check your Java Internet connection settings. For more details contact your mobile service provider."},

{"ud", "Please select\nMenu > Update Forecast\n to get weather information."},
{"ad", "You have launched a version of the software for devices with display resolution %s pixels, your device has resolution %s. Press “Visit” to download the correct version for your device."},
{"fg", "UV Index:"},


{"gf", "Select city"},
{"gc", "Error"},
{"bc", "Invalid request parameters. Contact our Customer Support Service."},
{"jc", "Registration code is incorrect!  Try to reenter your Registration code using Menu>Subscription."},
{"fc", "This Registration code has been already used on another device. Please contact our Customer Support Service."},
{"vb", "Trial mode is expired. You need to prolong the subscription. Please select \"Buy Now\" menu"},
{"xb", "Your weather service subscription is expired. You need to prolong the subscription. Please select \"Buy Now\" menu"},
{"ub", "Limit of daily requests is exceeded. Try again tomorrow."},
{"sb", "Your registration code was used on another device. To download weather forecasts you should enter new registration code using Menu>Subscription."},
{"ec", "Failed to update the forecast for cities:"},
{"ac", "Weather server error. Weather server might be down. Try again later or contact our support service."},
{"ic", "Unfortunately, this e-mail address was not found in our database. Check that e-mail address is correct or enter registraion code which was sent to you after purchase."},


{"lg", "Wind Speed"},
{"LOW", "Low"},
{"MODERATE", "Moderate"},
{"HIGH", "High"},
{"VERYHIGH", "Very High"},
{"EXTREME", "Extreme"},
{"nb", "Degrees"},

{"hd", "km/h"},
{"rd", "mph"},
{"td", "m/s"},

{"q", "Atmospheric Pressure"},

{"jg", "Wind:"},
{"fe", "Real Feel:"},	
	
{"te", "Settings"},

{"eb", "Celsius"},	
	
{"WS_NOFORECAST", "No forecast"},
{"WS_MOSTLY_SONNY", "Mostly Sunny"},
{"WS_PARTLY_CLOUDY", "Partly Cloudy"},
{"WS_CLOUDY", "Cloudy"},
{"WS_DUST", "Dust"},

{"WS_MOSTLY_CLOUDY", "Mostly Cloudy"},
{"WS_FOGGY", "Foggy"},
{"WS_HOT", "Hot"},
{"WS_HAZY", "Hazy"},
{"WS_VERY_COLD", "Very Cold"},

{"WS_SNOW_SHOWER", "Snow Shower"},
{"WS_DRIZZLE", "Drizzle"},
{"WS_FLURRIES", "Flurries"},
{"WS_WINDY", "Windy"},
{"WS_MIXED", "Mixed"},

{"WS_BLIZZARD", "Blizzard"},
{"WS_BLOWING_SNOW", "Blowing Snow"},
{"WS_RAIN", "Rain"},
{"WS_SNOW", "Snow"},
{"WS_THUNDERSTORM", "Thunderstorm"},

{"WS_SUNNY", "Sunny"},
{"WS_NOT_USED", "Not used"},
{"WS_SHOWERS", "Showers"},
{"WS_SLEET", "Sleet"},

{"WS_FREEZING_RAIN", "Freezing Rain"},
{"WS_MORNING_RAIN", "Morning Rain / Afternoon Sun"},
{"WS_MORNING_SUN", "Morning Sun / Afternoon Rain"},
{"WS_MORNING_SUN_AFTERNOON_THUNDERSTORM", "Morning Sun / Afternoon Thunderstorm"},
{"WS_MORNING_THUNDERSTORM", "Morning Thunderstorm / Afternoon Sun"},

{"CCS_BROKEN_CLOUDS", 			"Broken Clouds"}, 			
{"CCS_CLEAR", 					"Clear"},
{"CCS_FEW_CLOUDS", 				"Few Clouds"},
{"CCS_OVERCAST", 				"Overcast"},
{"CCS_SCATTERED_CLOUDS", 		"Scattered Clouds"},


{"ed", "If you are interested in other programs for Java devices, select \"Show More\" or visit"},

{"nc", "Fahrenheit"},

{"cg", "Off"},
{"ag", "Periodically"},
{"dg", "At preset time"},
{"uc", "%s hours"},


{"bg", "Forecast update \n is in progress..."},
{"qc", "Forecast on %s"},

{"hb", "Current condition"},

{"wf", "Updated today"},
{"xf", "Updated yesterday"},
{"qf", "Updated 2 days ago"},
{"rf", "Updated 3 days ago"},
{"sf", "Updated 4 days ago"},
{"tf", "Updated 5 days ago"},
{"uf", "Updated 6 days ago"},
{"vf", "Updated >6 days ago"},

{"wd", "After the purchase please enter received registration code:"},

{"nf", "Temperature:"},

{"v", "Cancel"},
{"bb", "Show More"},
{"z", "Menu"},
{"x", "Details"},
{"u", "Buy Now"},
{"cb", "Yes"},
{"ab", "No"},
{"he", "Registration code is incorrect!"},

{"hc", "Unknown error"},
{"hf", "Select state"},

{"ge", "Entered registration code is correct"},
{"af", "Subscription"},
{"n", "Auto Update"},
{"df", "Subscription is valid through: "},

{"lb", "Trial subscription is valid through: "},
{"bd", "Date received from the weather server is different from the date set on your device. Please setup actual date and time in the device settings."},

{"se", "Units"},

{"de", "Pressure:"},

{"ke", "Humidity:"},

{"pd", "mmHg"},
{"dd", "inHg"},
{"nd", "mbar"},

{"me", "Do you really want to delete \"%s\"?"},

{"of", "Try to update later."},

{"cf", "This registration code was previously used on another device. The subscription is now transferred to your new device."},

	{"yf", "Update Forecast"},
	
{"yf", "Update Forecast"},

{"ye", "Show Graph"},

{"md", "City List"},

{"id", "Interface language"},
{"f", "The city is already in the list!"},

{"a", "About"},

{"lc", "Exit"},
{"xc", "Done"},
{"b", "Add City"},

{"kb", "Delete City"},

{"ne", "Select"},

{"r", "Back"},

{"qe", "Select country"},

{"cd", "Information"},
{"ae", "Please press the button under the arrow. This button will be used to control the menu."},

{"mg", "Menu key define \n wizard"},

{"hg", "Visit"},

{"je", "Registration code:"},

{"pf", "Your unique ID:"},

{"rc", "Help"},

{"OUT_OF_MEMORY", "Your device does not have enough free space for the forecast display. Try to remove some cities from the list."},

{"sc", 
"The main function of the application is to get updated weather forecast in handy view mode directly to your mobile phone."
+" It provides 5-day weather forecast for 40,000 preset cities worldwide and supports automatic update of forecast.\n\n"
+"Menu commands:\n"
+"\u2022 Update weather forecast\n"
+"\u2022 Subscription renewal\n"
+"\u2022 Change application settings\n"
+"\u2022 Select city to get forecast for it\n"
+"\u2022 Information about this application\n"
+"\u2022 Help \u2013 this text\n"
+"\u2022 Exit the application\n\n"
+"Use:\n"
+"\u2022 To enter city use the keypad\n"
+"\u2022 To erase a character use the # button\n"
+"\u2022 To scroll the city list, use the up-down buttons"},

{"zf", "\"%s\" is available. Do you want to download it?"},

{"gg", "Update Info"},

{"pb", "Download"},

{"Changes", "Changes:"},


{"jf", "Size:"},

{"fd", "KB"}

};	
	
    /**
     * Russian strings. Row order only matters between rows that share a key, where the first one
     * wins. A key missing here is shown as the raw key text.
     */
    private static final String[][] russianTable = new String[][]{
{"Sun", "Вс"}, {"Mon", "Пн"}, {"Tue", "Вт"}, {"Wed", "Ср"}, 
{"Thu", "Чт"}, {"Fri", "Пт"}, {"Sat", "Сб"}, 
{"Jan", "Январь"}, {"Feb", "Февраль"}, {"Mar", "Март"}, {"Apr", "Апрель"}, {"May", "Май"}, {"Jun", "Июнь"}, 
{"Jul", "Июль"}, {"Aug", "Август"}, {"Sep", "Сентябрь"}, {"Oct", "Октябрь"}, {"Nov", "Ноябрь"}, {"Dec", "Декабрь"},

// Periods of day
{"Night", "Ночь"},
{"Morning", "Утро"},
{"Day", "День"},
{"Evening", "Вечер"},

{"b", "Добавить город…"},
{"c", "Добавить"},

{"xd", "С"},
{"ze", "Ю"},
{"ig", "З"},
{"qb", "В"},

{"yd", "Не обновлен"},
{"tb", "Невозможно соединиться с сервером. Проверьте настройки Интернет соединения для Java приложений. Для более подробной информации свяжитесь с Вашим оператором мобильной связи."},
{"ud", "Пожалуйста, выберите\nМеню > Обновить прогноз\nдля получения информации о погоде."},


{"fg", "Уровень УФ:"},

{"gc", "Ошибка"},
{"bc", "Неверные параметры запроса. Пожалуйста, свяжитесь с нашей службой поддержки пользователей."},
{"jc", "Неверный регистрационный код! Попробуйте еще раз ввести регистрационный код, используя пункт \"Меню\">\"Продление подписки\", или свяжитесь с нашей службой поддержки"},
{"fc", "Этот регистрационный код уже использован на другом устройстве. Пожалуйста, свяжитесь с нашей службой поддержки пользователей."},
{"vb", "Демонстрационный режим завершен. Вам необходимо продлить подписку, для этого выберите \"Купить Cейчас\"."},
{"ub", "Достигнут предел обращений за день. Повторите попытку завтра."},
{"xb", "Истек срок подписки на прогноз погоды. Вам необходимо продлить подписку, для этого выберите \"Купить Cейчас\""},
{"sb", "Ваш регистрационный код был использован на другом устройстве. Для того, чтобы получить прогноз погоды, Вы должны ввести новый регистрационный код. Для этого выберите Меню > Продление подписки."},
{"ec", "Не удалось обновить прогноз для городов:"},
{"ac", "Ошибка сервера прогноза. Повторите попытку или свяжитесь с нашей службой поддержки"},
{"ic", "К сожалению, этот адрес электронной почты не содержится в нашей базе данных. Проверьте правильность e-mail или введите регистрационный код, который был выслан Вам после оплаты."},


{"LOW", "Низкий"},
{"MODERATE", "Средний"},
{"HIGH", "Высокий"},
{"VERYHIGH", "Оч. высокий"},
{"EXTREME", "Опасный"},

{"hd", "км/ч"},
{"rd", "миль/ч"},
{"td", "м/с"},


{"jg", "Ветер:"},
{"nb", "Градусы"},
{"fe", "Комфорт:"},
{"eb", "Цельсия"},


{"WS_NOFORECAST", "Нет прогноза"},
{"WS_MOSTLY_SONNY", "Солнечно"},
{"WS_PARTLY_CLOUDY", "Небольшая облачность"},
{"WS_CLOUDY", "Облачно"},
{"WS_DUST", "Пыль"},

{"WS_MOSTLY_CLOUDY", "Облачно"},
{"WS_FOGGY", "Туман"},
{"WS_HOT", "Жарко"},
{"WS_HAZY", "Дымка"},
{"WS_VERY_COLD", "Очень холодно"},

{"WS_SNOW_SHOWER", "Снег"},
{"WS_DRIZZLE", "Дождь"},
{"WS_FLURRIES", "Снегопад"},
{"WS_WINDY", "Ветренно"},
{"WS_MIXED", "Снег с дождем"},

{"WS_BLIZZARD", "Снежная буря"},
{"WS_BLOWING_SNOW", "Метель"},
{"WS_RAIN", "Дожди"},
{"WS_SNOW", "Метель"},
{"WS_THUNDERSTORM", "Гроза"},

{"WS_SUNNY", "Солнечно"},
{"WS_NOT_USED", "Не используется"},
{"WS_SHOWERS", "Дождь"},
{"ad", "Вы запустили версию приложения, предназначенную для устройств с разрешением экрана %s, ваше устройство имеет разрешение экрана %s. Чтобы скачать версию для вашего устройства нажмите \"Посетить\"."},
{"hg", "Посетить"},
{"WS_SLEET", "Мокрый снег"},

{"WS_FREEZING_RAIN", "Дождь, гололед"},
{"WS_MORNING_RAIN", "Утром дождь / Днем солнечно"},
{"WS_MORNING_SUN", "Утром солнечно / Днем дождь"},
{"WS_MORNING_SUN_AFTERNOON_THUNDERSTORM", "Утром солнечно / Днем гроза"},
{"WS_MORNING_THUNDERSTORM", "Утром гроза / Днем солнце"},

{"CCS_BROKEN_CLOUDS", 	"Небольшая облачность"}, 			
{"CCS_CLEAR", 			"Ясно"},
{"CCS_FEW_CLOUDS", 		"Небольшая облачность"},
{"CCS_OVERCAST", 		"Пасмурно"},
{"CCS_SCATTERED_CLOUDS","Рассеянные облака"},
{"nc", "Фаренгейта"},
{"cg", "Отключить"},

{"nf", "Температура:"},
{"ag", "С интервалом"},
{"dg", "В опр. время"},
{"uc", "%s ч."},

{"bg", "Идет обновление прогноза…"},

{"wf", "Обновлен сегодня"},
{"xf", "Обновлен вчера"},
{"te", "Настройки"},

{"hb", "Текущее состояние"},

{"qc", "Погода на %s"},


{"qf", "Обновлен 2 дня назад"},
{"rf", "Обновлен 3 дня назад"},
{"sf", "Обновлен 4 дня назад"},
{"tf", "Обновлен 5 дней назад"},
{"uf", "Обновлен 6 дней назад"},
{"vf", "Обновлен >6 дней назад"},

{"wd", "После оплаты введите полученный регистрационный код:"},


{"v", "Отмена"},
{"bb", "Еще"},
{"z", "Меню"},
{"x", "Подробнее"},
{"u", "Купить Cейчас"},
{"cb", "Да"},
{"ab", "Нет"},
{"he", "Неверный регистрационный код!"},
{"hc", "Неизвестная ошибка"},
{"ge", "Введен верный регистрационный код"},
{"af", "Продление подписки"},
{"n", "Автообновление"},
{"df", "Подписка действительна до:"},

{"lb", "Пробная подписка действительна до:"},
{"bd", "Дата на сервере прогноза погоды отличается от текущей даты на телефоне. Проверьте правильность установки даты в настройках телефона."},

{"de", "Давление:"},


{"ke", "Влажность:"},

{"pd", "мм рт. ст."},
{"dd", "д. рт. ст."},
{"nd", "мбар"},

	
{"ed", "Если Вам интересны другие программы для устройств Java, выберите \"Еще\" или посетите"},
{"q", "Атмосферное давление"},
{"lg", "Скорость ветра"},

{"cf", "Этот регистрационный код ранее использовался на другом устройстве. Теперь подписка перенесена на Ваше новое устройство."},


{"yf", "Обновить прогноз"},


{"ye", "График"},

{"md", "Список городов"},

{"se", "Единицы"},

{"id", "Язык интерфейса"},

{"a", "О программе"},

{"f", "Город уже в списке!"},

{"me", "Вы действительно хотите удалить \"%s\"?"},

{"of", "Попробуйте обновить позже."},

{"lc", "Выход"},

{"xc", "Готово"},

{"kb", "Удалить город"},

{"ae", "Пожалуйста, нажмите кнопку под стрелкой. Эта кнопка будет использована для управления меню."},

{"ne", "Выбрать"},

{"r", "Назад"},

{"qe", "Выбор страны"},

{"hf", "Выбор штата"},

{"gf", "Выбор города"},

{"cd", "Информация"},

{"mg", "Мастер определения кнопок меню"},

{"je", "Регистрационный код:"},

{"pf", "Ваш уникальный номер:"},

{"rc", "Помощь"},

{"OUT_OF_MEMORY", "На Вашем устройстве недостаточно памяти для отображения прогноза. Попробуйте уменьшить количество городов в списке."},

{"sc", "Основная функция приложения – получение точного прогноза погоды в наглядном и удобном виде прямо в Вашем мобильном телефоне. 5-дневный прогноз доступен для 40 000 городов мира. Для Вашего удобства поддерживается функция автоматического обновления прогноза.\n"
+"\n"
+"Команды меню:\n"
+"\u2022 Обновить прогноз погоды\n"
+"\u2022 Продление подписки к программе\n"
+"\u2022 Изменение настроек приложения\n"
+"\u2022 Выбор города для получения прогноза\n"
+"\u2022 Информация о программе\n"
+"\u2022 Помощь – этот текст\n"
+"\u2022 Выход из приложения\n"
+"\n"
+"Управление:\n"
+"\u2022 Для ввода города используйте цифровую клавиатуру\n"
+"\u2022 Чтобы стереть символ используйте кнопку #\n"
+"\u2022 Для перемещения по списку городов используйте кнопки вверх-вниз"},

{"zf", "Найден \"%s\". Загрузить?"},

{"gg", "Информация об обновлении"},

{"pb", "Загрузить"},

{"Changes", "Изменения:"},

{"jf", "Размер:"},

{"fd", "кБ"}

};


	/**
	 * Spanish strings. Several keys, such as "md", "te", "a" and "xd", occur more than once, and
	 * the first occurrence is returned. For "te" that is "Configuración", not the later
	 * "Configuracion". Compass keys are per language: "ig" maps to "O" here.
	 */
	private static final String[][] spanishTable = new String[][]
{
 {"Mon", "Lun"}, {"Tue", "Mar"}, {"Wed", "Mié"}, {"Thu", "Jue"}, {"Fri", "Vie"}, {"Sat", "Sáb"}, {"Sun", "Dom"}, 
{"Jan", "Ene"}, {"Feb", "Feb"}, {"Mar", "Mar"}, {"Apr", "Abr"}, {"May", "May"}, {"Jun", "Jun"}, {"Jul", "Jul"}, 
{"Aug", "Ago"}, {"Sep", "Sep"}, {"Oct", "Oct"}, {"Nov", "Nov"}, {"Dec", "Dic"},   
 
{"id", "Elegir la lengua"},
{"qe", "Seleccione un país"},
{"hf", "Elegir la provincia"},
{"xc", "Listo"},
{"v", "Cancelar"},
{"gf", "Seleccione ciudad"},
{"z", "Menú"},
{"", "Nombre de Ciudad"},
	
	{"xd", "N"}, {"ze", "S"}, {"qb", "E"}, {"ig", "O"},
	
{"OUT_OF_MEMORY", "Su equipo no tiene suficiente espacio para mostrar el pronóstico. Intene borrando algunas ciudades de la lista."},
	
{"a", "Acerca de"},
{"", "Copyright %s, 2008"},
{"", "Predicción por Intellicast.com"},
{"", "Soporte:"},
{"ed", "Si está interesado en otros productos para dispositivos Java, seleccione \"Más\" o visite la web"},
{"bb", "Más"},

	{"b", "Añadir Ciudad..."}, 

{"c", "Añadir"},

	{"md", "Lista de Ciudades"}, 

{"b", "Añadir Ciudad"},
{"kb", "Borrar Ciudad"},
{"", "Actualizado: %s"},
{"x", "Detalles"},
{"yf", "Tiempo Actualizado"},
{"ye", "Gráfico"},
{"md", "Lista de Ciudades"},
{"te", "Configuración"},
{"a", "Acerca de"},
{"lc", "Salir"},
{"fe", "Sensación Real:"},
	{"jg", "Viento:"},

{"xd", "N"}, {"qb", "E"}, {"ze", "S"}, {"ig", "O"},
{"td", "m/s"}, {"rd", "millas/h"}, {"hd", "km/h"},
{"fg", "Índice UV:"},
{"LOW", "Bajo"},
{"MODERATE", "Moderado"},
{"HIGH", "Alto"},
{"VERYHIGH", "Muy alto"},
{"EXTREME", "Extremo"},
{"ke", "Humedad:"},
{"dd", "inHg"},
{"pd", "mm vac."},
{"nd", "MBar"},
{"q", "Presión"},
{"de", "Presión:"},
{"te", "Configuracion"},
{"id", "Idioma"},

{"", "Actualiz. Automática"},
{"cg", "Desactivado"},
{"ag", "Periódica"},
{"dg", "En este momento"},
{"uc", "%s horas"},
		
{"", "Fecha Actualización"},
{"nb", "Grados"},
{"eb", "Centígrados"},
{"nc", "Fahrenheit"},
{"nf", "Temperatura:"},
{"lg", "Velocidad del Viento"},
{"af", "Subscripción"},
{"wd", "Después el pagamiento meter el código de registro"},
{"df", "Subscripción válida hasta"},
{"vb", "El tiempo de prueba a terminado. Necesita continar la subscripción. Por favor seleccione el menú \"Comprar Ahora\"."},
{"xb", "La subscripción al servicio del tiempo ha expirado. Necesita prolongar la subscripción. Por favor seleccione el menú \"Comprar Ahora\"."},
{"", "Para continuar el servicio de subscripción seleccione Menú > Comprar Ahora."},
{"ge", "El código de registro es correcto"},
{"he", "¡El código de registro es incorrecto!"},
{"", "¡Bienvenido a Handy Weather para Java!"},
{"", "Para empezar a trabajar con Handy Weather, por favor añada al menos una ciudad a la Lista de Ciudades. Seleccione 'Listo' para continuar a la ventada Lista de Ciudades."},
{"gc", "Error"},
{"", "Atención"},
{"bc", "Parametros incorrectos. Contacte con nuestro Servicio de Soporte al Cliente."},
{"jc", "Código de registro incorrecto. Intente volver a introducir su Código de Registro usando Menú > Subscripción"},
{"fc", "El Código de Registro ya ha sido usado en otro dispositivo. Por favor contacte nuestro Servicio de Soporte al Cliente."},
{"ic", "Desafortunadamente, la dirección de email no está en nuestra base de datos. Compruebe que la dirección de email es correcta o entre el código de registro que le fue enviado despues de su compra."},
{"u", "Comprar Ahora"},
{"ub", "El límite de peticiones diarias ha sido sobrepasado. Por favor pruebe mañana de nuevo."},
{"sb", "Tu código es utilizado en otro dispositivo. Por obtenir un pronóstico meteorológico debes meter un nuevo código de registro. Por lo hacer elegis Menú > Subscripción"},
{"cf", "Este código de registro estaba utilizado en otro dispositivo. Ahora la suscripción es transferida a tu nuevo dispositivo."},
{"ec", "No hay predicción del tiempo para esta ciudad. Compruebe las coordenadas o pruebe más tarde."},
{"ac", "Error en el servidor del tiempo. El servidor puede estar caido. Puede más tarde o contacte nuestro servicio de soporte."},
{"tb", "No se pudo conectar al servidor. Por favor, compruebe las opciones de conexión a Internet Java. Para más información contacte con su proveedor de servicios móviles."},

{"WS_NOFORECAST", "Sin predicción"},
{"WS_MOSTLY_SONNY", "Bastante soleado"},
{"WS_PARTLY_CLOUDY", "Parcialmente nublado"},
{"WS_CLOUDY", "Nublo"},
{"WS_DUST", "Polvo"},
{"WS_MOSTLY_CLOUDY", "Mayomente nublado"},
{"WS_FOGGY", "Niebla"},
{"WS_HOT", "Calido"},
{"WS_HAZY", "Nublado"},
{"WS_VERY_COLD", "Mucho frío"},
{"WS_SNOW_SHOWER", "Nieve"},
{"WS_DRIZZLE", "Lluvia"},
{"WS_FLURRIES", "Chaparrones"},
{"WS_WINDY", "Ventoso"},
{"WS_MIXED", "Agua nieve"},
{"WS_BLIZZARD", "Borrasca"},
{"WS_BLOWING_SNOW", "Ventisca"},
{"WS_RAIN", "Lluvia"},
{"WS_NOT_USED", "No utilizado"},
{"WS_SNOW", "Nieve"},
{"WS_THUNDERSTORM", "Tormenta"},
{"WS_SUNNY", "Soleado"},
{"WS_SHOWERS", "Chubascos"},
{"WS_SLEET", "Aguanieve"},
{"WS_FREEZING_RAIN", "Granizo"},
{"WS_MORNING_RAIN", "De mañana llueve / De día hace sol"},
{"WS_MORNING_SUN", "De mañana hace sol / De día llueve"},
{"WS_MORNING_SUN_AFTERNOON_THUNDERSTORM", "De mañana hace sol / De día tormenta"},
{"WS_MORNING_THUNDERSTORM", "De mañana tormenta / De día hace sol"},
		
{"CCS_BROKEN_CLOUDS", 			"Un poco de nubes"},
{"CCS_CLEAR",					"Sereno"},
{"CCS_FEW_CLOUDS", 				"Un poco de nubes"},
{"CCS_OVERCAST", 				"Nublado"},
{"CCS_SCATTERED_CLOUDS", 		"Nubes dispersas"},

{"ud", "\nPor favor seleccione\nMenú > Tiempo Actualizado\npara obtener información\ndel tiempo."},
{"yd", "No actualizado"},
{"bg", "Actualización del tiempo\n en progreso..."},
{"wf", "Actualizado hoy"},
{"xf", "Actualizado ayer"},
{"qf", "Actual. hace 2 días"},
{"rf", "Actual. hace 3 días"},
{"sf", "Actual. hace 4 días"},
{"tf", "Actual. hace 5 días"},
{"uf", "Actual. hace 6 días"},
{"vf", "Actual. hace >6 días"},

{"hc", "Error desconocido"},
{"bd", "La información obtenida del servidor del tiempo es distinta de la fecha de su dispositivo. Por favor actualice el tiempo y fecha en la configuración de su dispositivo."},

{"n", "Actualización Automática"},

{"cb", "Si"},
{"ab", "No"},

{"", "Idioma del interfaz"},


{"", "Mapas"},
{"", "Satélite"},
{"", "Temperatura corriente"},
{"", "Análisis superficial"},
{"", "Escala"},
{"", "Según la pantalla"},
{"", "Dimensión inicial"},
{"", "Renovar"},
{"", "\n\nRenovación\nde la mapa..."},
{"", "La mapa no es renovada. Por la renovar elegir Menú > Renovar"},
{"hb", "Estado corriente"},
{"", "Información del tiempo corriente es recibida hace más de 4 horas. Renovar los datos?"},
{"qc", "Tiempo por %s"},
{"", "Hoy: Handy Weather"},
{"", "Ahora"},
{"", "Elegis la región"},

{"", "Error de asignación de la memoria. Cerras los otros programas y repetis tu tentativa."},
{"", "Error de conservación de la mapa. Controlas l'espacio libre en el disco. L'espacio libre necesario es cerca de 50KB."},

{"lb", "La suscripción de prueba vence el:"},
{"se", "Medidas"},

{"ne", "Elección"},
{"r", "Atrás"},

{"cd", "Información"},

{"f", "La ciudad ya se encuentra en la lista."},

{"me", "¿Desea  quitar \"%s\"?"},

{"mg", "Asistente para los botones del menú"},

{"ae", "Presione el botón debajo de la flecha. Se usará este botón para el menú."},

{"ad", "La versión de su aplicación es para equipos con resolución de pantalla %s, la resolución de la suya es de %s. Para descargar la versión para su equipo haga clic en “Visitar”."},
{"hg", "Visitar"}, 
{"je", "Código de registro:"},
{"pf", "Su ID única:"},
{"rc", "Ayuda"},

{"sc", 
"La función principal de esta aplicación es la de proporcionarle el pronóstico del tiempo de una manera muy práctica  y demostrativa, directamente en su equipo móvil. Incluye el prónostico del tiempo de 5 días para 40 000 ciudades de todo el mundo. También se encuentra disponible la actualización automática del pronóstico para su conveniencia.\n\n"
+"Opciones del menú:\n\u2022 Actualización del pronóstico\n"
+"\u2022 Renovación de la suscripción \n"
+"\u2022 Cambiar los ajustes de la aplicación \n"
+"\u2022 Seleccione una ciudad para el pronóstico \n"
+"\u2022 Información sobre el programa\n"
+"\u2022 Información de ayuda (este texto)\n"
+"\u2022 Salir de la aplicación\n\n"
+"Controles:\n"
+"\u2022 Para introducir el nombre de la ciudad utilice el teclado digital \n"
+"\u2022 Para borrar símbolos utilice #\n"
+"\u2022 Para navegar por la lista de ciudades utilice los botones de arriba y abajo"},

{"zf", "\"%s\" está disponible. Quiere cargarlo?"},

{"gg", "Información de renovación"},

{"pb", "Cargar"},

{"Changes", "Cambios:"},

{"jf", "Tamaño:"},

{"fd", "KB"}

};

	
 /**
  * Italian strings. The first row for a repeated key wins, so localize("id") gives "Scegliere la
  * lingua", not the later "Lingua".
  */
 private static final String[][] italianTable = new String[][]{
 {"Mon", "Lun"}, {"Tue", "Mar"}, {"Wed", "Mer"}, {"Thu", "Gio"}, {"Fri", "Ven"}, {"Sat", "Sab"}, {"Sun", "Dom"}, 
{"Jan", "Gen"}, {"Feb", "Feb"}, {"Mar", "Mar"}, {"Apr", "Apr"}, {"May", "Mag"}, {"Jun", "Giu"}, {"Jul", "Lug"}, 
{"Aug", "Ago"}, {"Sep", "Set"}, {"Oct", "Ott"}, {"Nov", "Nov"}, {"Dec", "Dic"},   
 {"id", "Scegliere la lingua"},
 {"qe", "Selezionate paese"},
{"hf", "Scegliere la regione"},
{"xc", "Fatto"},
{"v", "Cancellare"},
{"gf", "Selezionate città"},
{"z", "Menu"},
{"", "Nome della città"},
	{"xd", "N"}, {"ze", "S"}, {"qb", "E"}, {"ig", "O"},
{"a", "Dettagli"},
{"", "Copyright %s, 2008"},
{"", "Previsioni da Intellicast.com"},
{"", "Supporto:"},
{"ed", "Se siete interessati in altri programmi per Java selezionate \"Più\" o visitate il sito web"},
{"bb", "Più"},
	{"b", "Aggiungere città..."}, 
{"c", "Aggiungere"},
	{"md", "Lista delle città"}, 
{"b", "Aggiungere città"},
{"kb", "Cancellare città"},
{"", "Aggiornato: %s"},
{"x", "Dettagli"},
{"yf", "Aggiornare previsioni"},
{"ye", "Diagramma"},
{"md", "Lista delle città"},
{"te", "Impostazioni"},
{"a", "Dettagli"},
{"lc", "Esci"},
{"fe", "Sensazioni reali:"},
	{"jg", "Vento:"},

{"xd", "N"}, {"qb", "E"}, {"ze", "S"}, {"ig", "O"},
{"OUT_OF_MEMORY", "Spazio libero insufficiente per visualizzare le previsioni. Provare a rimuovere alcune città dall'elenco."},
{"td", "m/s"}, {"rd", "mph"}, {"hd", "km/h"},
{"fg", "Indice UV:"},
{"LOW", "Basso"},
{"MODERATE", "Moderato"},
{"HIGH", "Alto"},
{"VERYHIGH", "Molto alto"},
{"EXTREME", "Estremo"},
{"ke", "Umidità:"},
{"dd", "inHg"},
{"pd", "mm vac."},
{"nd", "MBar"},
{"q", "Pressione"},
{"vb", "Il periodo di prova è scaduto. E' necessario prolungare l'abbonamento. Vi preghiamo di selezionare il menu \"Comprare adesso\"."},
{"xb", "Il servizio di abbonamento alle previsioni del tempo è scaduto. Vi preghiamo di selezionare il menu \"Comprare adesso\"."},
{"de", "Pressione:"},
{"te", "Impostazioni"},
{"id", "Lingua"},

{"", "Auto aggiornamento"},
{"cg", "Disattivare"},
{"ag", "Periodicamente"},
{"dg", "Al momento presente"},
{"uc", "ore %s"},
	
{"", "Aggiornare le ore"},
{"nb", "Gradi"},
{"eb", "Celsio"},
{"nc", "Fahrenheit"},
{"nf", "Temperatura:"},
{"lg", "Velocità del vento"},
{"af", "Abbonamento"},
{"wd", "Dopo il pagamento inserisci il codice di registrazione ricevuto:"},
{"df", "Abbonamento è valido per"},

{"", "Per prolungare il serviizo di abbonamento selezionate Menu > Comprare adesso."},
{"ge", "Il codice di registro inserito è corretto."},
{"he", "Il codice di registro è errato!"},
{"", "Benvenuti in Handy Weather per Java!"},
{"", "Per iniziare il lavoro con il programma handy Weather aggiungete almeno una città alla Lista delle città. Selezionate \"Fatto\" per procedere alla Lista delle città."},
{"gc", "Errore"},
{"", "Attenzione"},
{"bc", "Parametri richiesti errati. Contattate il nostro Servizio di Supporto dell'utente"},
{"jc", "Il codice di registro è errato! Provate a reinserire il codice di registro usando Menu>Abbonamento"},
{"fc", "L'indirizzo email è usato in un'altra periferica. Vi preghiamo di contattare il nostro Servizio di Supporto dell'utente."},
{"ic", "Purtroppo questo indirizzo email non è stato trovato nel nostro database. Verificate che l'indirizzo sia corretto o reinserite il codice di registro che avete ricevuto dopo l'acquisto del programma."},
{"u", "Comprare adesso"},
{"ub", "Il limite delle richieste giornaliere è superato. Riprovate domani."},
{"sb", "Il tuo codice di registrazione è usato su un altro dispositivo. Per ricevere le previsioni del tempo devi inserire un nuovo codice di registrazione. Per farlo scegli Menu > Abbonamento."},
{"cf", "Questo codice di registrazione è stato già usato su un altro dispositivo. Ora l'abbonamento è trasferito sul tuo nuovo dispositivo."},
{"ec", "Non ci sono previsioni del tempo per questa città. Controllate le coordinate della città o riprovate più tardi."},
{"ac", "Errore del server del tempo. Il server del tempo potrebbe essere guasto. Riprovate più tardi o contattate il nostro servizio di supporto"},
{"tb", "Impossibile collegarsi al server. Controlla le impostazione di connessione Java Internet. Per più informazioni contatta il servizio provider."},

{"WS_NOFORECAST", "Niente previsioni"},
{"WS_MOSTLY_SONNY", "Quasi sempre sole"},
{"WS_PARTLY_CLOUDY", "In parte nuvoloso"},
{"WS_CLOUDY", "Nuvoloso"},
{"WS_DUST", "Polvere"},
{"WS_MOSTLY_CLOUDY", "Quasi sempre nuvoloso"},
{"WS_FOGGY", "Nebbia"},
{"WS_HOT", "Affoso"},
{"WS_HAZY", "Velato"},
{"WS_VERY_COLD", "Molto freddo"},
{"WS_SNOW_SHOWER", "Neve"},
{"WS_DRIZZLE", "Pioggia"},
{"WS_FLURRIES", "Rovesci"},
{"WS_WINDY", "C'è vento"},
{"WS_MIXED", "Neve e pioggia"},
{"WS_BLIZZARD", "Tormenta"},
{"WS_BLOWING_SNOW", "Tempesta di neve"},
{"WS_RAIN", "Pioggia"},
{"WS_NOT_USED", "Non usato"},
{"WS_SNOW", "Neve"},
{"WS_THUNDERSTORM", "Temporale"},
{"WS_SUNNY", "Sole"},
{"WS_SHOWERS", "Acquazzone"},
{"WS_SLEET", "Ghiacciato"},
{"WS_FREEZING_RAIN", "Pioggia gelida"},
{"WS_MORNING_RAIN", "Di mattina pioggia / Di pomeriggio sole"},
{"WS_MORNING_SUN", "Di mattina sole / Di pomeriggio pioggia"},
{"WS_MORNING_SUN_AFTERNOON_THUNDERSTORM", "Di mattina sole / Di pomeriggio temporale"},
{"WS_MORNING_THUNDERSTORM", "Di mattina temporale / Di pomeriggio sole"},

{"CCS_BROKEN_CLOUDS", 			"Un pò di nuvole"},
{"CCS_CLEAR", 					"Sereno"},
{"CCS_FEW_CLOUDS", 				"Un pò di nuvole"},
{"CCS_OVERCAST", 				"Coperto"},
{"CCS_SCATTERED_CLOUDS", 		"Nuvole disperse"},

{"ud", "Vi preghiamo di selezionare\nMenu > Aggiornare\nprevisioni per ricevere\nl'informazione sul tempo"},
{"yd", "Non aggiornato"},
{"bg", "Aggiornamento previsioni\nin corso..."},
{"wf", "Aggiornato oggi"},
{"xf", "Aggiornato ieri"},
{"qf", "Aggiornato 2 giorni fa"},
{"rf", "Aggiornato 3 giorni fa"},
{"sf", "Aggiornato 4 giorni fa"},
{"tf", "Aggiornato 5 giorni fa"},
{"uf", "Aggiornato 6 giorni fa"},
{"vf", "Aggiornato >6 giorni fa"},

{"hc", "Errore sconosciuto"},
{"bd", "La data ricevuta dal server dle tempo è diversa da quella installata nel vostro apparecchio. Vi preghiamo di installare la data e le ore attuali nelle impostazioni dell'apparecchio."},

{"n", "Auto aggiornamento"},

{"cb", "Sì"},
{"ab", "No"},

{"", "Lingua dell'interfaccia"},


{"", "Mappe"},
{"", "Satellite"},
{"", "Temperatura corrente"},
{"", "Analisi superficiale"},
{"", "Scala"},

{"", "Secondo lo schermo"},
{"", "Dimensioni originali"},
{"", "Aggiornare"},
{"", "\r\rAggiornamento\rdelle mappe..."},
{"", "La mappa non è aggiornata. Per aggiornare la mappa scegli Menu > Aggiornare"},
{"hb", "Stato corrente"},
{"", "Informazioni sul tempo corrente sono ricevute più di 4 ore fa. Aggiornare i dati?"},
{"qc", "Tempo per %s"},
{"", "Oggi: Handy Weather"},
{"", "Adesso"},
{"", "Scegli la regione"},
{"", "Errore d'assegnazione memoria. Chiudi le altre applicazioni e ripeti il tuo tentativo."},
{"", "Errore di salvataggio mappa. Controlla lo spazio sul disco. Lo spazio libero richiesto è di circa 50 KB."},

{"lb", "La sottoscrizione di prova scade il:"},
{"se", "Misure"},

{"ne", "Scelta"},
{"r", "Indietro"},
{"cd", "Informazioni"},

{"f", "La città è già inclusa nell'elenco"},

{"me", "Rimuovere \"%s\"?"},

{"mg", "Procedura guidata pulsanti menu"},

{"ae", "Premere il pulsante sotto il simbolo di freccia. Questo pulsante verrà utilizzato per il menu."},

{"ad", "La versione dell'applicazione è relativa a dispositivi con una risoluzione schermo di %s. La risoluzione del dispositivo è %s. Per scaricare la versione corretta per il dispositivo fare clic su \"Visita\"."},
{"hg", "Visita"}, 
{"je", "Codice di registrazione:"},
{"pf", " ID univoco: "},
{"rc", "Guida"},

{"sc", "La funzione principale di questa applicazione è quella di fornire le previsioni meteo direttamente sul cellulare in modo pratico e chiaro.  "
+"Include previsioni meteo di 5 giorni per 40000 città in tutto il mondo. Sono anche disponibili aggiornamento automatici delle previsioni meteo per la massima comodità.\n\n"
+"Opzioni di menu:\n\u2022 Aggiorna previsioni\n"
+"\u2022 Rinnovo sottoscrizione\n"
+"\u2022 Modifica delle impostazioni dell'applicazione\n"
+"\u2022 Selezione di una città\n"
+"\u2022 Informazioni sul programma\n"
+"\u2022 Informazioni sulla Guida (questo testo)\n"
+"\u2022 Chiusura dell'applicazione\n\n"
+"Controlli:\n"
+"\u2022 Utilizzare la tastiera digitale per inserire il nome della città\n"
+"\u2022 Per cancellare i simboli, utilizzare #\n"
+"\u2022 Per spostarsi nell'elenco delle città utilizzare i pulsanti su/giù"},

{"zf", "\"%s\" è disponibile. Scaricarlo?"},

{"gg", "Informazioni aggiornamento"},

{"pb", "Scarica"},

{"Changes", "Modifiche:"},

{"jf", "Dimensione:"},

{"fd", "KB"}

};
 
 /**
  * German strings. The first row for a repeated key wins, so "id" gives "Sprache wählen" rather
  * than "Sprache". The compass key "qb" maps to "O" here, not "E".
  */
 private static final String[][] germanTable = new String[][]{
 {"Mon", "Mo"}, {"Tue", "Di"}, {"Wed", "Mi"}, {"Thu", "Do"}, {"Fri", "Fr"}, {"Sat", "Sa"}, {"Sun", "So"}, 
{"Jan", "Januar"}, {"Feb", "Februar"}, {"Mar", "März"}, {"Apr", "April"}, {"May", "Mai"}, {"Jun", "Juni"}, {"Jul", "Juli"}, 
{"Aug", "August"}, {"Sep", "September"}, {"Oct", "Oktober"}, {"Nov", "November"}, {"Dec", "Dezember"},   
 {"id", "Sprache wählen"},
 {"qe", "Land wählen"},
{"hf", "Bundesstaat wählen"},
{"xc", "Fertig"},
{"v", "Abbrechen"},
{"gf", "Stadt wählen"},
{"z", "Menü"},
{"", "Stadtname"},
	{"OUT_OF_MEMORY", "Ihr Gerät hat nicht genügend Anzeigefläche zur korrekten Darstellung der Wettervorhersage. Entfernen Sie Städte aus der Liste."},
	{"xd", "N"}, {"ze", "S"}, {"qb", "O"}, {"ig", "W"},
{"a", "Softwareinfo"},
{"", "Copyright %s, 2008"},
{"", "Prognose von Intellicast.com"},
{"", "Support:"},
{"ed", "Wenn Sie Interesse für weitere Softwareprodukte für Java Geräte haben, wählen Sie “Mehr” oder besuchen Sie die Webseite"},
{"bb", "Mehr"},
	{"b", "Stadt hinzu fügen..."}, 
{"c", "Hinzufügen"},
	{"md", "Stadtliste"}, 
{"b", "Stadt hinzu fügen"},
{"kb", "Stadt löschen"},
{"", "Updated: %s"},
{"x", "Details"},
{"yf", "Prognose aktualisieren"},
{"ye", "Diagramm"},
{"md", "Stadtliste"},
{"te", "Einstellungen"},
{"a", "Softwareinfo"},
{"lc", "Beenden"},


{"vb", "Die Dauer der Demoversion ist abgelaufen. Sie sollen das Abonnement prolongieren. Wählen Sie bitte \"Jetzt kaufen\"."},
{"xb", "Ihr Abonnement ist abgelaufen. Sie sollen das Abonnement prolongieren. Wählen Sie bitte \"Jetzt kaufen\"."},


{"fe", "Gefühlte Temp.:"},
{"jg", "Wind:"},
{"xd", "N"}, {"qb", "O"}, {"ze", "S"}, {"ig", "W"},
{"td", "m/s"}, {"rd", "mph"}, {"hd", "km/h"},
{"fg", "UV Index:"},
{"LOW", "Niedrig"},
{"MODERATE", "Mäßig"},
{"HIGH", "Hoch"},
{"VERYHIGH", "Sehr hoch"},
{"EXTREME", "Extrem"},
{"ke", "Feuchtigkeit:"},
{"dd", "inHg"},
{"pd", "mmHg"},
{"nd", "mb"},
{"q", "Luftdruck"},
{"de", "Luftdruck:"},
{"te", "Einstellungen"},
{"id", "Sprache"},

{"", "AutoUpdate Vorhersage"},
{"cg", "Aus"},
{"ag", "in bestimmten Abständen"},
{"dg", "Zu bestimmter Zeit"},
{"uc", "%s Stunden"},

{"", "Update-Zeit"},
{"nb", "Grad"},
{"eb", "Celsius"},
{"nc", "Fahrenheit"},
{"nf", "Temperatur:"},
{"lg", "Windgeschwindigkeit"},
{"af", "Abonnieren"},
{"wd", "Nach der Bezahlung bitte den Registrationscode eingeben"},
{"df", "Abo gültig bis"},

{"", "Um das Abonnement zu prolongieren, wählen Sie Menü > Jetzt kaufen."},
{"ge", "Registrationscode korrekt"},
{"he", "Registrationscode inkorrekt!"},
{"", "Willkommen bei Handy Weather für Java!"},
{"", "Um die Arbeit mit Handy Weather Software zu beginnen, bitte mindestens eine Stadt in die Stadtliste hinzu fügen. Wählen Sie ‘Fertig’ um zum Fenster mit der Stadtliste zu wechseln."},
{"gc", "Fehler"},
{"", "Warning"},
{"bc", "Anfrageparameter inkorrekt. Kontaktieren Sie bitte unseren Customer Support Service"},
{"jc", "Registrationscode inkorrekt!  Versuchen Sie den Registrationscode im Menü>Abonnieren neu einzugeben."},
{"fc", "Dieser Registrationscode wird bereits in einem anderen Gerät verwendet. Kontaktieren Sie bitte unseren Customer Support Service"},
{"ic", "Diese E-Mail Adresse wurde leider in unserer Datenbank nicht gefunden. Prüfen Sie bitte die E-Mail Adresse oder geben Sie den Registrationscode ein, welchen Sie nach dem Kauf der Software erhalten haben."},
{"u", "Jetzt kaufen"},
{"ub", "Anzahl der täglichen Anfragen überschritten. Bitte morgen erneut versuchen."},
{"sb", "Ihr Registrationscode wurde bereits auf einem anderen Gerät verwendet. Um die Wettervorhersage zu erhalten, sollen Sie einen neuen Registrationscode eingeben. Benutzen Sie dafür  Menü > Abonnieren."},
{"cf", "Dieser Registrationscode wurde vorher auf einem anderen Gerät verwendet. Jetzt ist das Abonnement auf Ihr neues Gerät übertragen."},
{"ec", "Es gibt keine Wettervorhersage für diese Stadt. Bitte Koordinaten der Stadt prüfen oder später nochmals versuchen."},
{"ac", "Fehler im Wetterserver, wahrscheinlich ist der Server abgeschaltet. Bitte später nochmals versuchen oder  unseren Support Service kontaktieren"},
{"tb", "Der Verbindungsversuch ist fehlgeschlagen. Prüfen Sie die Verbindungseinstellungen des Internet. Für weitere Infos wenden Sie sich an Ihren Mobilfunkdienstleister."},

{"WS_NOFORECAST", "Keine Vorhersage"},
{"WS_MOSTLY_SONNY", "Meist sonnig"},
{"WS_PARTLY_CLOUDY", "Vereinzelt bewölkt"},
{"WS_CLOUDY", "Bewölkt"},
{"WS_DUST", "Staub"},
{"WS_MOSTLY_CLOUDY", "Meist bewölkt"},
{"WS_FOGGY", "Nebel"},
{"WS_HOT", "Heiß"},
{"WS_HAZY", "Diesig"},
{"WS_VERY_COLD", "Sehr kalt"},
{"WS_SNOW_SHOWER", "Schneeschauer"},
{"WS_DRIZZLE", "Sprühregen"},
{"WS_FLURRIES", "Schneefall"},
{"WS_WINDY", "Windig"},
{"WS_MIXED", "Schneeregen"},
{"WS_BLIZZARD", "Schneesturm"},
{"WS_BLOWING_SNOW", "Schneegestöber"},
{"WS_RAIN", "Regen"},
{"WS_NOT_USED", "Nicht benutzt"},
{"WS_SNOW", "Schnee"},
{"WS_THUNDERSTORM", "Gewitter"},
{"WS_SUNNY", "Sonnig"},
{"WS_SHOWERS", "Schauer"},
{"WS_SLEET", "Schneeregen"},
{"WS_FREEZING_RAIN", "Schneeregen, Glatteis"},
{"WS_MORNING_RAIN", "Morgen Regen / Nachmittags Sonne"},
{"WS_MORNING_SUN", "Morgen Sonne / Nachmittags Regen"},
{"WS_MORNING_SUN_AFTERNOON_THUNDERSTORM", "Morgen Sonne / Nachmittags Gewitter"},
{"WS_MORNING_THUNDERSTORM", "Morgen Gewitter / Nachmittags Sonne"},

{"CCS_BROKEN_CLOUDS", 			"Leichte Bewölkung"},
{"CCS_CLEAR", 					"Heiter"},
{"CCS_FEW_CLOUDS", 				"Leichte Bewölkung"},
{"CCS_OVERCAST", 				"Trübe"},
{"CCS_SCATTERED_CLOUDS", 		"Aufgelockerte Bewölkung"},

{"ud", "Wählen Sie bitte\nMenü > Prognose\naktualisieren um die\nWetterdaten zu bekommen."},
{"yd", "Nicht aktualisiert"},
{"bg", "Wettervorhersage\nwird aktualisiert..."},
{"wf", "Aktual.  heute"},
{"xf", "Aktual.  gestern"},
{"qf", "Aktual. vor 2 Tagen"},
{"rf", "Aktual.  vor 3 Tagen"},
{"sf", "Aktual.  vor 4 Tagen"},
{"tf", "Aktual.  vor 5 Tagen"},
{"uf", "Aktual.  vor 6 Tagen"},
{"vf", "Aktual.  vor über 6 Tagen"},

{"hc", "Unbekannter Fehler"},
{"bd", "Das Datum im Wetterserver unterscheidet sich vom Datum in Ihrem Gerät. Bitte Zeit und Datum in den Einstellungen Ihres Gerätes prüfen."},

{"n", "Autom. aktual."},

{"cb", "Ja"},
{"ab", "Nein"},

{"", "Interface Sprache"},


{"", "Karten"},
{"", "Satellit"},
{"", "Aktuelle Temperatur"},
{"", "Oberflächenanalyse"},
{"", "Maßstab"},
{"", "Nach dem Bildschirm"},
{"", "Ausgangsgröße"},
{"", "Update"},
{"", "\n\nKartenupdate\nwird gemacht..."},
{"", "Die Karte wurde nicht aktualisiert. Für das Kartenupdate wählen Sie Menü>Update."},
{"hb", "Aktueller Stand"},
{"", "Die Information über das aktuelle Wetter wurde vor über vier Stunden erhalten. Daten aktualisieren?"},
{"qc", "Prognose für %s"},
{"", "Heute: Handy Weather"},
{"", "Jetzt"},
{"", "Region wählen"},

{"", "Fehler bei Speicherverteilung. Bitte andere Anwendungen beenden und den Versuch wiederholen."},
{"", "Fehler beim Speichern der Karte. Bitte freien Platz auf dem Laufwerk prüfen. Es werden etwa 50 kB Speicherplatz benötigt."},

{"lb", "Ihr Testabonnement endet am:"},
{"se", "Einheiten"},

{"ne", "Auswahl"},
{"r", "Zurück"},
{"cd", "Information"},

{"f", "Die Stadt ist bereits in der Liste"},

{"me", "Möchten Sie  \"%s\" entfernen?"},

{"mg", "Assistent für Menü \nTasten"},

{"ae", "Bitte drücken Sie die Taste unterhalb des Pfeilzeichens. Diese Taste dient zur Steuerung des Menüs."},

{"ad", "Ihre Softwareversion ist für Geräte mit einer Bildschirmauflösung von %s, die Auflösung Ihres Gerätes beträgt %s. Um die Version für Ihr Gerät herunterzuladen klicken Sie \"Besuchen\"."},
{"hg", "Besuchen"}, 
{"je", "Regstrierungscode:"},
{"pf", "Ihre Eindeute ID:"},
{"rc", "Hilfe"},

{"sc", 
"Die wichtigste Funktion dieser Anwendung ist die praktische und anschauliche Darstellung der Wettervorhersage direkt auf Ihrem mobilen Gerät. Die Software beinhaltet eine 5-Tage-Wettervorhersage für 40000 Städte weltweit. Zusätzlich ist eine bequemes automatisches Update der Wettervorhersage verfügbar.\n\n"
+"Menü Optionen:\n\u2022 Wettervorhersage aktualisieren\n"
+"\u2022 Abonnement verlängern \n"
+"\u2022 Anwendungseinstellungen ändern \n"
+"\u2022 Stadt für die Wettervorhersage auswählen \n"
+"\u2022 Informationen zum Programm\n"
+"\u2022 Hilfe Informationen (dieser Text)\n"
+"\u2022 Anwendung beenden\n\n"
+"Bedienung:\n"
+"\u2022 Für die Eingabe von Städtenamen verwenden Sie die digitale Tastatur \n"
+"\u2022 Zum Löschen von Symbolen verwenden Sie  #\n"
+"\u2022 Für die Navigation durch die Städteliste verwenden Sie die Schaltflächen unten/oben"},

{"zf", "\"%s\" gefunden. Wollen Sie es herunterladen?"},

{"gg", "Information über die Aktualisierung"},

{"pb", "Laden"},

{"Changes", "Änderungen:"},

{"jf", "Größe:"},

{"fd", "KB"}

};

	/**
	 * French strings. The same first-row-wins rule applies: "id" gives "Choisir la langue".
	 */
	private static String[][] frenchTable = new String[][]{
 {"Mon", "Lun"}, {"Tue", "Mar"}, {"Wed", "Mer"}, {"Thu", "Jeu"}, {"Fri", "Ven"}, {"Sat", "Sam"}, {"Sun", "Dim"}, 
{"Jan", "Janv"}, {"Feb", "Févr"}, {"Mar", "Mars"}, {"Apr", "Avr"}, {"May", "Mai"}, {"Jun", "Juin"}, {"Jul", "Juill"}, 
{"Aug", "Août"}, {"Sep", "Sept"}, {"Oct", "Oct"}, {"Nov", "Nov"}, {"Dec", "Déc"},   
 {"id", "Choisir la langue"},
 {"qe", "Sélectionnez pays"},
{"hf", "Choisir la région"},
{"xc", "Fait"},
{"v", "Annuler"},
{"gf", "Sélectionnez ville"},
{"z", "Menu"},
{"", "Nom de ville"},
	{"xd", "N"}, {"ze", "S"}, {"qb", "E"}, {"ig", "O"},
{"a", "A propos"},
{"", "Copyright %s, 2008"},
{"", "Prévis. météo d'Intellicast.com"},
{"", "Support:"},
{"ed", "Si vous vous intéressez à d'autres logiciels pour des appareils avec Java, choisissez \"Plus\""},
{"bb", "Plus"},
	{"b", "Ajouter ville..."}, 
{"c", "Ajouter"},
	{"md", "Liste de villes"}, 
{"b", "Ajouter ville"},
{"kb", "Effacer ville"},
{"", "Mis à jour: %s"},
{"x", "Détails"},
{"yf", "M. à jour prévi météo"},
	{"ye", "Graphique"},
{"OUT_OF_MEMORY", "Votre appareil ne dispose pas de suffisamment de mémoire libre pour afficher les prévisions. Essayez de supprimer quelques villes de la liste."},
	
{"md", "Liste de villes"},
	{"te", "Paramètres"},
{"a", "A propos"},
{"lc", "Quitter"},
{"fe", "Sens réel:"},
	{"jg", "Vent:"},

	{"xd", "N"}, {"qb", "E"}, {"ze", "S"}, {"ig", "O"},
{"td", "m/s"}, {"rd", "mph"}, {"hd", "km/h"},
{"fg", "index UV:"},
{"LOW", "Faible"},
{"MODERATE", "Modéré"},
{"HIGH", "Elevé"},
{"VERYHIGH", "Très élevé"},
{"EXTREME", "Extrême"},
{"ke", "Humidité:"},
{"dd", "inHg"},
{"pd", "mm vac."},
{"nd", "MBar"},
{"q", "Pression"},
{"de", "Pression:"},
{"te", "Paramètres"},
{"id", "Langue"},

{"", "M. à jour auto prévi météo"},
{"cg", "Arrêt"},
{"ag", "Périodiquement"},	
{"dg", "A heure définie"},	
{"uc", "%s heures"},	
	
{"", "Heure maj"},
{"nb", "Degrés"},
{"eb", "Celsius"},
{"nc", "Fahrenheit"},
{"nf", "Température:"},
{"lg", "Vitesse vent"},
{"af", "Souscription"},
{"wd", "Après le paiement entrer la code d'enregistrement reçu:"},
{"df", "Abonnement valide jusqu'à "},

{"", "Pour prolonger service de soucription sélectionnez Menu > Acheter Maintenant."},
{"ge", "\u0421ode d'enregistrement est correct"},
{"he", "\u0421ode d'enregistrement est incorrect!"},
{"", "Bienvenu à Handy Weather pour Java!"},
{"", "Pour commencer à travailler avec le logiciel Handy Weather, veuillez ajouter au moins une ville à la liste .Sélectionnez  ‘Fait’ pour entrer dans la fenêtre de la Liste de villes."},
{"gc", "Erreur"},
{"", "Attention"},
{"bc", "Paramètres requéris incorrects. Contactez notre Support clientèle."},
{"jc", "Code d'enregistrement est incorrect! Essayez d'intercaler votre code d'enregistrement de nouveau utilisant Menu>Souscription."},
{"fc", "Ce Code d'enregistrement a été déjà utilisé sur un autre appareil. Veuillez contacter notre Support clientèle."},
{"ic", "Malheureusement cet e-mail n'a pas été trouvé dans notre base de données. Vérifiez si cet e-mail est correct ou intercalez le code d'enregistrement, envoyé à vous après l'achat."},
{"u", "Acheter Maintenant"},
{"ub", "Limite de demandes quotidiennes est dépassée. Essayez de nouveau demain."},
{"sb", "Ton code d'enregistrement a été utilisé par un autre dispositif. Pour recevoir les prévisions météorologiques tu doix entrer un nouveau code d'enregistrement. Pour faire ça choisir Menu>Souscription."},
{"cf", "Ce code d'enregistrement a été utilisé sur un autre dispositif. Maintenant l'abonnement est transféré sur ton nouveau dispositif."},
{"ec", "Pas de prévision météo pour cette ville. Vérifiez les coordonnées de la ville ou essayez ultérieurement."},
{"ac", "Erreur du serveur météo. Serveur météo peut-être en panne. Essayez plus tard ou contactez notre service clients."},
{"tb", "Connexion au serveur impossible. Veuillez contrôler les paramètres de connexion Java Internet. Pour en savoir plus, veuillez contacter votre prestataire de services pour portables."},
{"vb", "Mode d'essai a expiré. Vous avez a prolonger la souscription. Veuillez choisir le menu \"Acheter Maintenant\"."},
{"xb", "Votre souscription au service météo a expiré. Vous avez a prolonger la souscription. Veuillez choisir le menu \"Acheter Maintenant\"."},

{"WS_NOFORECAST", "Pas de prévision"},
{"WS_MOSTLY_SONNY", "Généralement ensoleillé"},
{"WS_PARTLY_CLOUDY", "Clair/Quelques nuages"},
{"WS_CLOUDY", "Nuageux"},
{"WS_DUST", "Poussière"},
{"WS_MOSTLY_CLOUDY", "Nuageux"},
{"WS_FOGGY", "Brouillard"},
{"WS_HOT", "Chaud"},
{"WS_HAZY", "Lune voilée"},
{"WS_VERY_COLD", "Très froid"},
{"WS_SNOW_SHOWER", "Neige"},
{"WS_DRIZZLE", "Pluie"},
{"WS_FLURRIES", "Averses de neige"},
{"WS_WINDY", "Vent"},
{"WS_MIXED", "Neige et pluie"},
{"WS_BLIZZARD", "Tempête de neige"},
{"WS_BLOWING_SNOW", "Vent et neige"},
{"WS_RAIN", "Pluie"},
{"WS_NOT_USED", "Pas utilisé"},
{"WS_SNOW", "Neige"},
{"WS_THUNDERSTORM", "Orage"},
{"WS_SUNNY", "Ensoleillé"},
{"WS_SHOWERS", "Averses"},
{"WS_SLEET", "Grésil"},
{"WS_FREEZING_RAIN", "Pluie verglaçante"},
{"WS_MORNING_RAIN", "Le matin pluie / dans l'après-midi soleil"},
{"WS_MORNING_SUN", "Le matin soleil / dans l'après-midi pluie"},
{"WS_MORNING_SUN_AFTERNOON_THUNDERSTORM", "Le matin soleil / dans l'après-midi orage"},
{"WS_MORNING_THUNDERSTORM", "Le matin orage / dans l'après-midi soleil"},

{"CCS_BROKEN_CLOUDS", 			"Un peu de nuages"},
{"CCS_CLEAR", 					"Clair"},
{"CCS_FEW_CLOUDS", 				"Un peu de nuages"},
{"CCS_OVERCAST", 				"Couvert"},
{"CCS_SCATTERED_CLOUDS", 		"Nuages dispersés"},

{"ud", "Veuillez sélectionner\nMenu > M. à jour prévi météo\nrecevoir information météo."},
{"yd", "Non renouvelé"},
{"bg", "Mise-à-jour des\nprévisions météo\nhausse en progrès..."},
{"wf", "Renouvelé aujourd'hui"},
{"xf", "Renouvelé hier"},
{"qf", "Renouvelé il y a 2 jours"},
{"rf", "Renouvelé il y a 3 jours"},
{"sf", "Renouvelé il y a 4 jours"},
{"tf", "Renouvelé il y a 5 jours"},
{"uf", "Renouvelé il y a 6 jours"},
{"vf", "Renouv. >il y a 6 jours"},

{"hc", "Erreur inconnue"},
{"bd", "La date reçue du service météo diffère de celle qui est fixée sur votre appareil. Veuillez indiquer la date et l'heure actuelles aux paramètres d'appareil."},

{"n", "Maj auto"},

{"cb", "Oui"},
{"ab", "Non"},

{"", "Langue de l'interface"},


{"", "Cartes"},
{"", "Satellite"},
{"", "Température courante"},
{"", "Analyse superficielle"},
{"", "Echelle"},
{"", "Selon l'écran"},
{"", "Dimensions de départ"},
{"", "Rénover"},
{"", "\n\nRénovation\ndes cartes..."},
{"", "La carte n'est pas rénovée. Pour rénover la carte choisis Menu > Rénover"},
{"hb", "Etat courant"},
{"", "Information sur le temps courant a été reçu il y a plus de 4 heures. Rénover les données?"},
{"qc", "Temps pour %s"},
{"", "Aujourd'hui: Handy Weather"},
{"", "Courant"},
{"", "Choisis la région"},

{"", "Erreur d'assignation du memoir. Fermes les autres programmes et repèts la tentative."},
{"", "Erreur de conservation de la carte. Controles l'espace libre sur le disc. Il faut avoir environ 60 KB de mémoire."},

{"se", "Mesures"},
{"ne", "Choix"},
{"r", "Retour"},
{"cd", "Information"},
{"f", "La ville est déjà dans la liste"},
{"me", "Voulez-vous vraiment supprimer \"%s\"\u00a0?"},
{"mg", "Assistant relatif aux boutons du menu"},
{"ae", "Veuillez appuyer sur le bouton situé en dessous de la flèche. Ce bouton sera utilisé pour le menu."},
{"ad", "La version que vous avez installée est destinée aux appareils dotés d'une résolution d'écran  %s, la résolution de votre appareil est %s. Pour télécharger la version adaptée à votre appareil, cliquez sur \"Visiter\"."},
{"hg", "Visiter"}, 
{"je", "Code d'enregistrement:"},


{"lb", "L'abonnement d'essai expire le:"},
{"pf", "Votre identifiant unique\u00a0:"},
{"rc", "Aide"},

{"sc", 
"La principale fonction de cette application est de vous fournir les prévisions météorologiques sur votre mobile d'une manière simple et pratique. "
+"Elle comprend les prévisions météorologiques à 5 jours de 40000 villes du monde entier. La mise à jour automatique des prévisions météorologiques vous est également proposée.\n\n"
+"Options menu\u00a0:\n\u2022 Mise à jour des prévisions météos\n"
+"\u2022 Renouvellement de l'abonnement\n"
+"\u2022 Modifications des paramètres de l'application \n"
+"\u2022 Sélectionner une ville pour les prévisions\n"
+"\u2022 Informations sur le programme\n"
+"\u2022 Aide (sur ce document)\n"
+"\u2022 Quitter l'application\n\n"
+"Commandes\u00a0:\n"
+"\u2022 Pour saisir le nom d'une ville, utilisez le clavier numérique \n"
+"\u2022 Pour effacer les symboles,  utilisez # \n"
+"\u2022 Pour parcourir la liste des villes, utilisez les boutons haut/bas"},

{"zf", "\"%s\" est disponible. Voulez vous le télécharger?"},

{"gg", "Info sur la mise à jour"},

{"pb", "Télécharger"},

{"Changes", "Changements:"},

{"jf", "Taille:"},

{"fd", "Ko"}

};	

	/**
	 * languages[i] selects tables[i]; the order here is engl, russ, fren, ital, germ, span.
	 * Adding, removing or reordering a language means changing tables in exactly the same way.
	 * Otherwise setLanguage and localizeTo pick the strings of another language. Index 0 is the
	 * starting language.
	 */
	private static final LanguageTable[] languages = {
        new LanguageTable("engl"),
        new LanguageTable("russ"),
		new LanguageTable("fren"),
        new LanguageTable("ital"),
        new LanguageTable("germ"),
        new LanguageTable("span")
        };
	
	/**
	 * Must have the same length and order as languages. Both setLanguage and localizeTo use the
	 * index found in languages to choose a table here.
	 */
	private static final String[][][] tables = 
	new String[][][]{
        englishTable, russianTable, frenchTable, italianTable, germanTable, spanishTable
	};
	
	/**
	 * Starts on index 0 (English). currentLanguage and currentTable must always describe the same
	 * entry. They are only changed together, inside synchronized setLanguage.
	 */
	private static LanguageTable currentLanguage = languages[0];
	/**
	 * Holds a reference to one of the arrays in tables, not a copy, so after a switch localize
	 * reads exactly the rows declared above for that language.
	 */
	private static String[][] currentTable = tables[0];
	/**
	 * One buffer reused by every fillPlaceholders call. It is cleared at the start of each call,
	 * and callers only ever get a String built from it.
	 */
	private static StringBuffer formatBuffer = new StringBuffer();
	
	private LocalizedStrings() {
	}
	
	/**
	 * Picks the interface language from the MIDP "microedition.locale" system property. Only the
	 * part before the first '-' is kept, so "en-US" becomes "en". When the property is absent,
	 * null is handed on to LanguageTable as is. If setLanguage finds no matching entry, the
	 * current language stays what it was.
	 */
	public static void detectLocale() {
		// System.getProperty gives null when the platform does not define the property. The value
		// is read on every call, so calling again after the device locale changes picks up the new
		// setting.
		String locale=System.getProperty("microedition.locale");
		// A null locale skips the split and goes on to LanguageTable as null, which yields id -1,
		// so setLanguage matches nothing and keeps the current language.
		if (locale!=null) {
			final int idx=locale.indexOf('-');
			// A locale without '-', such as "de", is used whole.
			if (idx!=-1) {
				// Keeps only the language part. For example "EN-gb" becomes "EN", which
				// LanguageTable matches to "en" because it compares ignoring case. A locale that
				// starts with '-' leaves an empty string, which matches no language.
				locale=locale.substring(0, idx);
			}
		}
		// On a match, the object built here becomes currentLanguage, so getCurrentLanguage then
		// returns this instance rather than an element of languages.
		setLanguage(new LanguageTable(locale));
	}
	
	/**
	 * Synchronized so a caller on another thread sees the value last stored by setLanguage.
	 */
	public static synchronized LanguageTable getCurrentLanguage() {
		// The result may be a different object from every element of getLanguages, for instance
		// one built from "ru" rather than "russ". Compare it by getId or isSameLanguage, not by
		// reference.
		return currentLanguage;
	}
	
	/**
	 * Switches the current table and current language together. The first entry in languages for
	 * which isSameLanguage returns true selects the table. The object stored is the argument
	 * itself, not the matching element of languages, so getCurrentLanguage returns whatever the
	 * caller passed. When nothing matches, no field changes and no error is raised.
	 */
	public static synchronized void setLanguage(final LanguageTable language) {
		// Each entry in languages was built from a known id, so their ids are 0 to 5, each
		// different; at most one entry can match, and "first match" is the only match.
		for (int i=0; i<languages.length; i++) {
			// isSameLanguage is called on the table entry, so a null argument or an unknown
			// language returns false for every entry. Matching is by id, so new
			// LanguageTable("ru") and new LanguageTable("russ") both select russianTable.
			if (languages[i].isSameLanguage(language)) {
				// Both fields are written under the same lock that localize holds, so a lookup
				// never runs against a table from one language while currentLanguage names
				// another.
				currentTable=tables[i];
				// Stored after currentTable and inside the same lock, so no synchronized reader
				// sees the new language with the old table.
				currentLanguage=language;
				// Stops at the match; reaching the end of the loop leaves both fields as they
				// were.
				return;
			}
		}
	}
	
	/**
	 * Returns the shared array itself. Its element order is what ties each language to its table,
	 * so callers must not replace elements.
	 */
	public static LanguageTable[] getLanguages() {
		// Not synchronized, because the array reference is final and is never reassigned.
		return languages;
	}
	
	
	/**
	 * Translates str into the language whose getCode() equals the given code exactly, without
	 * touching the current language. Unlike setLanguage, which uses isSameLanguage, matching here
	 * is plain string equality on the code. str is returned unchanged when it is empty, when no
	 * language has that code, or when the key has no row. A null str throws NullPointerException
	 * at the equals call.
	 */
	public static synchronized String localizeTo(final String str, final String language) {
		// Empty input is returned at once; no table is scanned.
		if (str.equals("")) {
            return str;
        }
	
		// The flag is needed because lang also starts at 0, so lang alone cannot tell "found at
		// index 0" from "not found".
		boolean isLang = false;
		// Overwritten when a code matches. It is only read after isLang has been checked, so the
		// default 0 never selects the English table for an unknown code.
		int lang = 0;
		// Only the languages array is searched. The current language plays no part, so a caller
		// can look up a string in another language without switching.
		for (int idx = 0; idx < languages.length; idx++) { 
			// Case-sensitive string equality against "en", "ru", "fr", "it", "de" or "es". "EN"
			// and the four-letter id "russ" both fail to match, and a null language never matches
			// because equals(null) is false.
			if (languages[idx].getCode().equals(language)) {
				// The same index is used below to pick the table, which relies on languages and
				// tables being parallel.
				lang = idx;
				// Marks that a language was found; the check below depends on it.
				isLang = true;
				break;
			}
		}
	
		// Unknown code: the key comes back untranslated, not in the current language.
		if(isLang == false) {
			return str;
		}

		// The index found in languages selects the parallel table.
		final String[][] localeTable = tables[lang];
		// Linear scan where the first matching row wins, so later duplicates of a key are never
		// returned.
		for (int i=0; i<localeTable.length; i++) {
			// Column 0 of a row is the key and the comparison is case-sensitive, so "ws_rain" does
			// not find "WS_RAIN".
			if (localeTable[i][0].equals(str)) {
			    // Column 1 is the display text. The String object stored in the table is returned
			    // as it is.
			    return localeTable[i][1];
			
			}
		}

		// No row for this key: the key itself is the result.
		return str;
	}
	

	/**
	 * Translates str with the current table. An empty string is returned as is, and a null str
	 * throws NullPointerException. A key with no row is returned unchanged. For example, "WS_RAIN"
	 * gives "Rain" in English and "Дожди" in Russian, while a key absent from the table comes back
	 * as the key. Synchronized because the loop rereads currentTable on every pass, and
	 * setLanguage must not swap it partway through a scan.
	 */
	public static synchronized String localize(final String str) {
		// The lock is already held when str.equals runs. A null str throws NullPointerException
		// here, and the lock is released as the exception leaves the method.
		if (str.equals("")) {
            // An empty key returns at once, before any table is scanned.
            return str;
        }
		
		// Rows are scanned from the top on every call, so the cost grows with the position of the
		// key in the table. For example, "fd" sits at the end of each table and needs a full scan.
		for (int i=0; i<currentTable.length; i++) {
			// The comparison is case-sensitive, the same as in localizeTo.
			if (currentTable[i][0].equals(str)) {
			    // The first row whose key matches decides, so localize("b") in English gives "Add
			    // City...", the row that comes first.
			    return currentTable[i][1];
			
			}
		}
		// Fallback: a key that is in no row, such as "zz", comes back as "zz", so callers always
		// get a non-null String for a non-null key.
		return str;
	}
	
	// Replaces each "%s" in the pattern with the next item, in order.
	public static synchronized String fillPlaceholders(final String pattern, final String[] items) {
		// Drops text left over from the previous call, since the buffer is shared; the lock keeps
		// two threads from filling it at once.
		formatBuffer.setLength(0);
		
		// Index of the next item to insert. It only moves forward, one step per "%s" found, so the
		// items are used in the order the markers appear.
		int itemIndex=0;
		// Start of the text not yet copied from the pattern. It begins at 0 and moves to just past
		// each marker. A null pattern throws NullPointerException at the indexOf below.
		int start=0;
		// Worked example: pattern "Forecast on %s" with items {"Mon"}. "%s" is found at 12, so
		// "Forecast on " and "Mon" are appended. start becomes 14, which equals the pattern
		// length, so the tail is empty and the result is "Forecast on Mon".
		int idx=pattern.indexOf("%s");
		// There must be at least as many items as "%s" markers. Fewer items throws
		// ArrayIndexOutOfBoundsException, and extra items are ignored. There is no escape, so
		// "%%s" yields "%" followed by the item. A null item appends "null", as
		// StringBuffer.append(String) does.
		while (idx>=0) {
			// Copies the literal text before this marker. For example, with the Italian pattern
			// "ore %s" and items {"3"}, the marker is at 4, so "ore " is copied, then "3", and the
			// result is "ore 3". With the English "%s hours", the marker is at 0, this copies "",
			// and the result is "3 hours".
			formatBuffer.append(pattern.substring(start, idx));
			// The items array is only indexed when a marker is found. A pattern with no "%s"
			// therefore works even with a null or empty items array. With a marker, a null array
			// throws NullPointerException.
			formatBuffer.append(items[itemIndex]);
			// Moves to the next item. For "ad", which has two markers, items[0] fills the first
			// marker and items[1] the second.
			itemIndex++;
			// Moves past the two characters of "%s". Searching continues in the pattern, not the
			// buffer, so an item that itself contains "%s" is inserted literally and never
			// expanded.
			start=idx+2;
			// Searches again from just past the marker. When start equals the pattern length,
			// indexOf returns -1 and the loop ends.
			idx=pattern.indexOf("%s", start);
		}
		// Appends the text after the last marker. With no marker at all, this is the whole
		// pattern.
		formatBuffer.append(pattern.substring(start, pattern.length()));
		
		// Returns a new String, so later calls that reuse the buffer cannot change it.
		return formatBuffer.toString();
	}
}
