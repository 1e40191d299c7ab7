/*
 * Loads the bundled raw resource "citylist" once into a static map from language to the cities
 * listed for it, then serves lookups from that map. Each line of the file gives a city name, a
 * language and a city id, separated by commas. Both methods lock on the class, and
 * getCitiesByLanguage loads the file on first use.
 */
package com.melrelix.livesdk.modules.weather;

import android.content.Context;

import com.melrelix.livesdk.modules.weather.model.City;
import com.melrelix.livesdk.utils.ResourceUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityList {

    /**
     * Null until the first load. After that it holds one list per language, in the order the lines
     * appear in the file.
     */
    private static Map<String, List<City>> cityListByLanguage;
    private static final com.melrelix.livesdk.commons.log.Logger LOG = com.melrelix.livesdk.commons.log.LoggerFactory.getLogger("Weather");

    /**
     * 加载citylist文件
     */
    public synchronized static void loadCityList(Context context) {
        if (cityListByLanguage == null) {
            // The map is assigned before reading starts. After an IOException it keeps the cities
            // read so far, and later calls will not read the file again.
            cityListByLanguage = new HashMap<String, List<City>>();
            BufferedReader bufferedReader = null;
            try {
                InputStream is = context.getResources().openRawResource(ResourceUtils.getResourceId(context, "raw", "citylist"));
                bufferedReader = new BufferedReader(new InputStreamReader(is));
                String line = null;
                while ((line = bufferedReader.readLine()) != null) {
                    // Field 0 is the name, field 1 the language and field 2 the id. A line
                    // "A,en,42" adds city A with id 42 to the "en" list. A line with fewer than
                    // three fields throws ArrayIndexOutOfBoundsException, which is not caught
                    // here.
                    String[] attribute = line.split(",");
                    City city = new City();
                    city.setCityName(attribute[0]);
                    city.setCityId(attribute[2]);
                    String language = attribute[1];
                    // The first city of a language creates its list. Later cities of that language
                    // are appended to it.
                    if (!cityListByLanguage.containsKey(language)) {
                        cityListByLanguage.put(language, new ArrayList<City>());
                    }
                    cityListByLanguage.get(language).add(city);
                }

            } catch (IOException e) {
                LOG.error(e);
            } finally {
                // The reader is closed in finally, so the raw resource stream is released even
                // after a read error.
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (IOException e) {
                    LOG.error(e);
                }
            }
        }
    }

    public synchronized static List<City> getCitiesByLanguage(Context context, String language) {
        // This check runs under the same class lock as loadCityList, so the file is
        // read at most once.
        if (cityListByLanguage == null) {
            loadCityList(context);
        }
        // Returns null for a language that does not occur in the file. Otherwise it returns the
        // cached list itself, so changes a caller makes to it are seen by every later call.
        return cityListByLanguage.get(language);
    }
}
