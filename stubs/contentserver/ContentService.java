package contentserver;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TAppResource;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TAppTypeInfo;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TAppTypeInfoQuery;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TAppTypeInfoQueryResult;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TCity;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TConsumeListResp;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TConsumePointsResp;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TCurrentWeather;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TDailyForecasts;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TDay;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.THourlyForecasts;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLockerEngine;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLockerEnginReq;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLogUploadRequest;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TNewVersionReq;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TNewVersionResp;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TPushResp;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TNight;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TRegularUpdateReq;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TRegularUpdateResp;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TThemeResource;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TTryLuckResource;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TTryLuckResourceReq;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TSearchHotWordReq;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TSearchHotWordResp;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TTryLuckResourceResp;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TUpdateAction;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TVirtualFolder;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TVirtualFolderAppResp;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TWallpaperResource;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TWeather;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TWeatherException;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TWidgetResource;
import com.melrelix.livesdk.commons.thrift.interfaces.userinfo.TPointsChangeInfo;
import com.melrelix.livesdk.commons.thrift.interfaces.userinfo.TPointsInfo;
import com.melrelix.livesdk.commons.thrift.interfaces.userinfo.TUserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN: the content server's answers, computed from each request over the data of
 * content.json (apps, themes, wallpapers, app types, locker engines, virtual folders, regular
 * update settings, cities, weather, the newest store version, pushes). Points, and the themes each
 * user paid for, are kept per user (uid) while the server runs; uploaded logs are kept as received.
 */
public class ContentService {

    public static final File DATA = new File("stubs/contentserver/content.json");

    private final JSONObject data;
    private final Map<String, Integer> points = new HashMap<String, Integer>();
    private final Set<String> paid = new HashSet<String>();
    /** Each uploaded log as its type, a tab and its text. */
    public final List<String> uploadedLogs = new ArrayList<String>();

    public ContentService(File file) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    public TAppResource getAppDetail(TUserInfo userInfo, String resourceId) throws JSONException {
        return struct(find("apps", "resourceId", resourceId), TAppResource.class);
    }

    public List<TAppResource> getAppList(TUserInfo userInfo, int column, int offset, int length) throws JSONException {
        return page("apps", column, offset, length, TAppResource.class);
    }

    public TThemeResource getThemeDetail(TUserInfo userInfo, String resourceId) throws JSONException {
        return struct(find("themes", "resourceId", resourceId), TThemeResource.class);
    }

    public List<TThemeResource> getThemeList(TUserInfo userInfo, int column, int offset, int length) throws JSONException {
        return page("themes", column, offset, length, TThemeResource.class);
    }

    /**
     * The themes that cost points.
     */
    public TConsumeListResp getConsumeListNew(TUserInfo userInfo) throws JSONException {
        TConsumeListResp resp = new TConsumeListResp();
        resp.widgetRes = new ArrayList<TWidgetResource>();
        JSONArray themes = data.getJSONArray("themes");
        for (int i = 0; i < themes.length(); i++) {
            if (themes.getJSONObject(i).optInt("consumePoints") > 0) {
                TWidgetResource item = new TWidgetResource();
                item.themeResource = struct(themes.getJSONObject(i), TThemeResource.class);
                item.resourceId = item.themeResource.resourceId;
                item.type = 2;
                resp.widgetRes.add(item);
            }
        }
        return resp;
    }

    /**
     * Takes the points off the user's balance: respCode 0; 1 when the user has paid for the
     * resource already (nothing taken); 2 when the balance is too small.
     */
    public synchronized TConsumePointsResp consumePointsNew(TUserInfo userInfo, TPointsChangeInfo change) {
        TConsumePointsResp resp = new TConsumePointsResp();
        int balance = balance(userInfo);
        String purchase = uid(userInfo) + "/" + change.resourceId;
        resp.respCode = paid.contains(purchase) ? 1 : change.points <= balance ? 0 : 2;
        if (resp.respCode == 0) {
            points.put(uid(userInfo), balance - change.points);
            paid.add(purchase);
        }
        resp.pointsInfo = getPoints(userInfo);
        return resp;
    }

    /**
     * The wallpapers of the type (1 still, 2 live) in the column.
     */
    public List<TWallpaperResource> getWallpaperList(TUserInfo userInfo, int type, int column, int offset, int length)
            throws JSONException {
        List<TWallpaperResource> page = new ArrayList<TWallpaperResource>();
        for (TWallpaperResource wallpaper : page("wallpapers", column, 0, Integer.MAX_VALUE, TWallpaperResource.class)) {
            if (wallpaper.type == type && offset-- <= 0 && page.size() < length) {
                page.add(wallpaper);
            }
        }
        return page;
    }

    /**
     * Each app, theme and wallpaper as a daily resource (type 1 app, 2 theme, 3 wallpaper).
     */
    public List<TWidgetResource> getDailyList_New(TUserInfo userInfo, Map<String, String> otherArgs)
            throws JSONException {
        List<TWidgetResource> list = new ArrayList<TWidgetResource>();
        String[] kinds = {"apps", "themes", "wallpapers"};
        for (int type = 1; type <= kinds.length; type++) {
            JSONArray items = data.getJSONArray(kinds[type - 1]);
            for (int i = 0; i < items.length(); i++) {
                TWidgetResource item = new TWidgetResource();
                item.type = type;
                item.resourceId = items.getJSONObject(i).getString("resourceId");
                if (type == 1) {
                    item.appResource = struct(items.getJSONObject(i), TAppResource.class);
                } else if (type == 2) {
                    item.themeResource = struct(items.getJSONObject(i), TThemeResource.class);
                } else {
                    item.wallpaperResource = struct(items.getJSONObject(i), TWallpaperResource.class);
                }
                list.add(item);
            }
        }
        return list;
    }

    /**
     * The newest version of the package, when the data has one.
     */
    public TNewVersionResp getNewVersion(TUserInfo userInfo, TNewVersionReq req) throws JSONException {
        return struct(find("versions", "pkgName", req.pkgName), TNewVersionResp.class);
    }

    /**
     * The apps the data marks to push.
     */
    public TPushResp getPushList(TUserInfo userInfo) throws JSONException {
        TPushResp resp = new TPushResp();
        resp.pushList = new ArrayList<TAppResource>();
        JSONArray apps = data.getJSONArray("apps");
        for (int i = 0; i < apps.length(); i++) {
            if (apps.getJSONObject(i).optBoolean("push")) {
                resp.pushList.add(struct(apps.getJSONObject(i), TAppResource.class));
            }
        }
        return resp;
    }

    public synchronized void uploadLog(TUserInfo userInfo, TLogUploadRequest uploadRequest) {
        uploadedLogs.add(uploadRequest.logType + "\t"
                + new String(uploadRequest.getByteStream(), StandardCharsets.UTF_8));
    }

    public synchronized TPointsInfo getPoints(TUserInfo userInfo) {
        TPointsInfo info = new TPointsInfo();
        info.totalPoints = balance(userInfo);
        return info;
    }

    /**
     * The engine of the asked type, when it is newer than the client's.
     */
    public TLockerEngine getNewLockerEngine(TUserInfo userInfo, TLockerEnginReq req) throws JSONException {
        JSONObject engine = find("lockerEngines", "type", req.type);
        return engine != null && engine.getInt("version") > req.version ? struct(engine, TLockerEngine.class) : null;
    }

    /**
     * Each query entry is "packageName,appName"; unknown packages are left out.
     */
    public TAppTypeInfoQueryResult getAppTypeInfo(TUserInfo userInfo, TAppTypeInfoQuery query) throws JSONException {
        TAppTypeInfoQueryResult result = new TAppTypeInfoQueryResult();
        result.appTypeInfos = new ArrayList<TAppTypeInfo>();
        for (String entry : query.packageNames) {
            JSONObject type = find("appTypes", "packageName", entry.split(",")[0]);
            if (type != null) {
                result.appTypeInfos.add(struct(type, TAppTypeInfo.class));
            }
        }
        return result;
    }

    public TVirtualFolderAppResp getVirtualFolderApps(TUserInfo userInfo, List<String> folderIds, int sence)
            throws JSONException {
        TVirtualFolderAppResp resp = new TVirtualFolderAppResp();
        resp.virtualFolderResources = new ArrayList<TVirtualFolder>();
        for (String folderId : folderIds) {
            JSONObject json = find("virtualFolders", "folderId", folderId);
            if (json != null) {
                TVirtualFolder folder = struct(json, TVirtualFolder.class);
                folder.virtualApps = new ArrayList<TAppResource>();
                JSONArray apps = json.getJSONArray("apps");
                for (int i = 0; i < apps.length(); i++) {
                    folder.virtualApps.add(getAppDetail(userInfo, apps.getString(i)));
                }
                resp.virtualFolderResources.add(folder);
            }
        }
        resp.showCount = resp.virtualFolderResources.size();
        return resp;
    }

    /**
     * The feature list (which modules are on) and, for each feature the client holds whose
     * settings' version differs from the server's, an action 1 carrying the settings.
     */
    public TRegularUpdateResp regularUpdate(TUserInfo userInfo, TRegularUpdateReq updateReq) throws JSONException {
        JSONObject update = data.getJSONObject("regularUpdate");
        TRegularUpdateResp resp = new TRegularUpdateResp();
        resp.features = new HashMap<String, Integer>();
        JSONObject modules = update.getJSONObject("modules");
        for (java.util.Iterator<String> names = modules.keys(); names.hasNext();) {
            String name = names.next();
            resp.features.put(name, modules.getInt(name));
        }
        resp.actions = new ArrayList<TUpdateAction>();
        JSONArray settings = update.getJSONArray("settings");
        for (int i = 0; i < settings.length(); i++) {
            JSONObject feature = settings.getJSONObject(i);
            String held = updateReq.featureVersions == null ? null : updateReq.featureVersions.get(feature.getInt("featureId"));
            if (held != null && !held.equals(feature.getString("version"))) {
                TUpdateAction action = new TUpdateAction();
                action.actionId = 1;
                action.parameters = new JSONObject().put("featureId", feature.getInt("featureId"))
                        .put("config", feature.getJSONObject("config")).toString();
                resp.actions.add(action);
            }
        }
        return resp;
    }

    /**
     * All resources of each enabled module type (1 app, 2 theme, 3 wallpaper).
     */
    public TTryLuckResourceResp getTryLuckResourceList(TUserInfo userInfo, TTryLuckResourceReq req) throws JSONException {
        TTryLuckResourceResp resp = new TTryLuckResourceResp();
        resp.tryLuckResources = new ArrayList<TTryLuckResource>();
        String[] kinds = {"apps", "themes", "wallpapers"};
        for (int type = 1; type <= kinds.length; type++) {
            Integer enabled = req.enableModules == null ? null : req.enableModules.get(type);
            JSONArray items = data.getJSONArray(kinds[type - 1]);
            for (int i = 0; enabled != null && enabled > 0 && i < items.length(); i++) {
                TTryLuckResource resource = new TTryLuckResource();
                resource.moduleType = type;
                if (type == 1) {
                    resource.app = struct(items.getJSONObject(i), TAppResource.class);
                } else if (type == 2) {
                    resource.theme = struct(items.getJSONObject(i), TThemeResource.class);
                } else {
                    resource.wallpaper = struct(items.getJSONObject(i), TWallpaperResource.class);
                }
                resp.tryLuckResources.add(resource);
            }
        }
        return resp;
    }

    /**
     * The search hot words of the data file.
     */
    public TSearchHotWordResp getSearchHotWordList(TUserInfo userInfo, TSearchHotWordReq req) throws JSONException {
        TSearchHotWordResp resp = new TSearchHotWordResp();
        resp.hotWords = new ArrayList<String>();
        JSONArray words = data.getJSONArray("hotWords");
        for (int i = 0; i < words.length(); i++) {
            resp.hotWords.add(words.getString(i));
        }
        return resp;
    }

    /**
     * Cities whose name (either language) or area holds the keyword.
     */
    public List<TCity> getCities(TUserInfo userInfo, String keyword) throws JSONException {
        List<TCity> cities = new ArrayList<TCity>();
        JSONArray all = data.getJSONArray("cities");
        String key = keyword.toLowerCase(Locale.ROOT);
        for (int i = 0; i < all.length() && key.length() > 0; i++) {
            JSONObject city = all.getJSONObject(i);
            String names = (city.optString("cityName") + "|" + city.optString("mscCityName") + "|"
                    + city.optString("adminareas")).toLowerCase(Locale.ROOT);
            if (names.contains(key)) {
                cities.add(struct(city, TCity.class));
            }
        }
        return cities;
    }

    /**
     * The city where the data places a caller of this machine ("localCity", a city id), or none.
     */
    public TCity getCity(TUserInfo userInfo, double lat, double lon) throws JSONException {
        return struct(find("cities", "cityId", data.optString("localCity")), TCity.class);
    }

    /**
     * The city's weather now, for the next days (as many as the data holds) and hours.
     */
    public TWeather getWeather(TUserInfo userInfo, String cityId, double lat, double lon, int days, int hours)
            throws JSONException, TWeatherException {
        JSONObject json = data.getJSONObject("weather").optJSONObject(cityId);
        if (json == null) {
            TWeatherException e = new TWeatherException();
            e.errorCode = "404";
            e.errorDesc = "no weather for city " + cityId;
            throw e;
        }
        Calendar now = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        TWeather weather = new TWeather();
        weather.city = struct(find("cities", "cityId", cityId), TCity.class);
        weather.publishTimeStamp = now.getTimeInMillis();
        weather.publishTime = format.format(now.getTime());
        weather.dateTime = weather.publishTime;
        JSONArray current = json.getJSONArray("current");
        weather.currentWeather = new TCurrentWeather();
        weather.currentWeather.weatherIcon = current.getInt(0);
        weather.currentWeather.weatherText = current.getString(1);
        weather.currentWeather.temperature = current.getString(2);
        weather.currentWeather.temperatureUnit = "C";
        weather.dailyForecasts = new ArrayList<TDailyForecasts>();
        JSONArray daily = json.getJSONArray("daily");
        Calendar day = (Calendar) now.clone();
        for (int i = 0; i < days && i < daily.length(); i++) {
            JSONArray row = daily.getJSONArray(i);
            TDailyForecasts forecast = new TDailyForecasts();
            forecast.date = format.format(day.getTime());
            forecast.day = new TDay();
            forecast.day.weatherIcon = row.getInt(0);
            forecast.day.weatherText = row.getString(1);
            forecast.night = new TNight();
            forecast.night.weatherIcon = row.getInt(0);
            forecast.night.weatherText = row.getString(1);
            forecast.minTemp = row.getString(2);
            forecast.maxTemp = row.getString(3);
            forecast.tempUnit = "C";
            weather.dailyForecasts.add(forecast);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        weather.hourlyForecasts = new ArrayList<THourlyForecasts>();
        Calendar hour = (Calendar) now.clone();
        for (int i = 0; i < hours; i++) {
            THourlyForecasts forecast = new THourlyForecasts();
            forecast.date = format.format(hour.getTime());
            forecast.hour = hour.get(Calendar.HOUR_OF_DAY);
            forecast.weatherIcon = weather.currentWeather.weatherIcon;
            forecast.weatherText = weather.currentWeather.weatherText;
            forecast.temperature = weather.currentWeather.temperature;
            forecast.temperatureUnit = "C";
            weather.hourlyForecasts.add(forecast);
            hour.add(Calendar.HOUR_OF_DAY, 1);
        }
        return weather;
    }

    private int balance(TUserInfo userInfo) {
        Integer balance = points.get(uid(userInfo));
        return balance == null ? data.optInt("points") : balance;
    }

    private static String uid(TUserInfo userInfo) {
        return userInfo.serviceInfo == null ? "" : String.valueOf(userInfo.serviceInfo.uid);
    }

    private JSONObject find(String kind, String key, Object value) throws JSONException {
        JSONArray items = data.getJSONArray(kind);
        for (int i = 0; i < items.length(); i++) {
            if (String.valueOf(value).equals(items.getJSONObject(i).optString(key))) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    private <T> List<T> page(String kind, int column, int offset, int length, Class<T> type) throws JSONException {
        List<T> page = new ArrayList<T>();
        JSONArray items = data.getJSONArray(kind);
        int index = 0;
        for (int i = 0; i < items.length() && page.size() < length; i++) {
            if (items.getJSONObject(i).optInt("column") == column && index++ >= offset) {
                page.add(struct(items.getJSONObject(i), type));
            }
        }
        return page;
    }

    /**
     * Fills the struct's @Index fields from the JSON values of the same names.
     */
    private static <T> T struct(JSONObject json, Class<T> type) throws JSONException {
        if (json == null) {
            return null;
        }
        try {
            T struct = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getFields()) {
                if (field.isAnnotationPresent(Index.class) && json.has(field.getName())) {
                    field.set(struct, value(json.get(field.getName()), field.getGenericType()));
                }
            }
            return struct;
        } catch (ReflectiveOperationException e) {
            throw new JSONException(e.toString());
        }
    }

    private static Object value(Object json, Type type) throws JSONException {
        if (type == long.class) {
            return ((Number) json).longValue();
        } else if (type == int.class) {
            return ((Number) json).intValue();
        } else if (type == double.class) {
            return ((Number) json).doubleValue();
        } else if (json instanceof JSONArray) {
            Type element = ((ParameterizedType) type).getActualTypeArguments()[0];
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(value(((JSONArray) json).get(i), element));
            }
            return list;
        } else if (json instanceof JSONObject) {
            return struct((JSONObject) json, (Class<?>) type);
        }
        return json;
    }
}
