/*
 * Declares the launcher's remote service contract as the nested Iface interface: detail and paged
 * list lookups for apps, themes, wallpapers and lockers; ad, banner, push and widget queries;
 * points reward and consumption; version and template checks; and one-way uploads of feedback,
 * logs and user actions. Every method takes the caller's TUserInfo first and labels each parameter
 * with a @ParameterName string equal to its Java name. Most methods declare both
 * TLauncherException and the broader Apache Thrift TException, but getSMSCenterNum,
 * getFloatIconAds and getCpcRegister declare only TLauncherException. Because TLauncherException
 * extends TException, a single catch of TException covers both.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.ParameterName;
import com.melrelix.livesdk.commons.thrift.interfaces.userinfo.TActiveResult;
import com.melrelix.livesdk.commons.thrift.interfaces.userinfo.TPointsChangeInfo;
import com.melrelix.livesdk.commons.thrift.interfaces.userinfo.TPointsInfo;
import com.melrelix.livesdk.commons.thrift.interfaces.userinfo.TUserInfo;

import java.util.List;
import java.util.Map;

import org.apache.thrift.TException;

public class TLauncherService {
    public interface Iface {

        /**
         * The detail calls for apps, themes, wallpapers and lockers share one shape: user info
         * plus a single resourceId string, returning one resource object.
         */
        public TAppResource getAppDetail(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("resourceId") String resourceId)
                throws TLauncherException, TException;

        /**
         * The column, offset and length int trio recurs in getThemeList, getWallpaperList and
         * getLockerList, so paging code written for one call fits the others.
         */
        public List<TAppResource> getAppList(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("column") int column,
                @ParameterName("offset") int offset,
                @ParameterName("length") int length)
                throws TLauncherException, TException;

        public TThemeResource getThemeDetail(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("resourceId") String resourceId)
                throws TLauncherException, TException;

        public List<TThemeResource> getThemeList(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("column") int column,
                @ParameterName("offset") int offset,
                @ParameterName("length") int length)
                throws TLauncherException, TException;

        public TWallpaperResource getWallpaperDetail(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("resourceId") String resourceId)
                throws TLauncherException, TException;

        /**
         * Four int parameters come in a row, so swapping type and column still compiles; argument
         * order has to be checked by hand.
         */
        public List<TWallpaperResource> getWallpaperList(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("type") int type,
                @ParameterName("column") int column,
                @ParameterName("offset") int offset,
                @ParameterName("length") int length)
                throws TLauncherException, TException;

        /**
         * Takes the same five arguments as getWallpaperList, but returns the result wrapped in one
         * response object instead of a bare List.
         */
        public TGetWallpaperListZTEResp getWallpaperListZTE(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("type") int type,
                @ParameterName("column") int column,
                @ParameterName("offset") int offset,
                @ParameterName("length") int length)
                throws TLauncherException, TException;

        /**
         * Keyed by a single package name and returns a plain list, whereas getNewAssociationApps
         * takes and returns wrapper objects instead.
         */
        public List<TAppResource> getInstallAssociationAppList(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("appPkg") String appPkg)
                throws TLauncherException, TException;

        /**
         * Takes and returns lists of strings; the signature alone says nothing about how the
         * returned entries relate to the ones sent.
         */
        public List<String> getAdPkgs(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("req") List<String> req)
                throws TLauncherException, TException;

        public TLockerResource getLockerDetail(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("resourceId") String resourceId)
                throws TLauncherException, TException;

        /**
         * Extra options travel in a string-to-string map rather than as new parameters, as in
         * getDailyList_New, so adding an option changes no signature.
         */
        public List<TLockerResource> getLockerList(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("column") int column,
                @ParameterName("offset") int offset,
                @ParameterName("length") int length,
                @ParameterName("otherArgs") Map<String, String> otherArgs) throws TLauncherException, TException;

        /**
         * Sends a TLockerEnginReq holding a template type and the current version, and gets back a
         * TLockerEngine with the version, md5, size and download URL of a file to fetch.
         */
        public TLockerEngine getNewLockerEngine(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("req") TLockerEnginReq req)
                throws TLauncherException, TException;

        /**
         * installedApps has type TAppTypeInfoQuery, the same type getAppTypeInfo takes as query,
         * so one built object can be passed to either call.
         */
        public List<TAppResource> getRecommendAppList(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("installedApps") TAppTypeInfoQuery installedApps)
                throws TLauncherException, TException;

        public TUnlockAdResponse getUnlockAds(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("req") TUnlockAdReq req)
                throws TLauncherException, TException;

        /**
         * Returns void, as do uploadLog, uploadPackageAction and uploadResourceAction, so a thrown
         * exception is the only failure signal a caller gets.
         */
        public void uploadFeedback(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("feedback") TFeedback feedback)
                throws TLauncherException, TException;

        public void uploadLog(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("uploadRequest") TLogUploadRequest uploadRequest)
                throws TLauncherException, TException;

        public void uploadPackageAction(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("packageAction") TPackageAction packageAction)
                throws TLauncherException, TException;

        public void uploadResourceAction(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("resourceAction") TResourceAction resourceAction)
                throws TLauncherException, TException;

        /**
         * activeFlag is a bare int; this interface does not define which values it accepts.
         */
        public TActiveResult activateUser(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("activeFlag") int activeFlag)
                throws TLauncherException, TException;

        /**
         * Like getConsumeListNew, getBandge and getPushList, this call needs nothing beyond the
         * user info.
         */
        public TPointsInfo getPoints(
                @ParameterName("userInfo") TUserInfo userInfo)
                throws TLauncherException, TException;

        public List<TWidgetResource> getDailyList_New(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("otherArgs") Map<String, String> otherArgs)
                throws TLauncherException, TException;

        /**
         * The request carries a package name, signature, md5 and patchAlgorithm, as TNewVersionReq
         * shows.
         */
        public TNewVersionResp getNewVersion(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("newVersionReq") TNewVersionReq newVersionReq)
                throws TLauncherException, TException;

        /**
         * Takes a List of TPointsChangeInfo, while consumePointsNew takes a single one, so several
         * rewards go in one call but each consumption needs its own call.
         */
        public TRewardPointsResp rewardPointsNew(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("pointsChangeInfoList") List<TPointsChangeInfo> pointsChangeInfoList)
                throws TLauncherException, TException;

        public TConsumePointsResp consumePointsNew(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("pointsChangeInfo") TPointsChangeInfo pointsChangeInfo)
                throws TLauncherException, TException;

        public TConsumeListResp getConsumeListNew(
                @ParameterName("userInfo") TUserInfo userInfo)
                throws TLauncherException, TException;

        public TBandge getBandge(
                @ParameterName("userInfo") TUserInfo userInfo)
                throws TLauncherException, TException;

        /**
         * Returns one TLqWidget chosen by the resourceId and lqWidgetId in the request;
         * getLqWidgetList returns many of them inside TLqWidgetListResp's list.
         */
        public TLqWidget getLqWidgetInfo(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("lqWidgetInfoReq") TLqWidgetInfoReq lqWidgetInfoReq)
                throws TLauncherException, TException;

        public TLqWidgetListResp getLqWidgetList(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("lqWidgetListReq") TLqWidgetListReq lqWidgetListReq)
                throws TLauncherException, TException;

        public TAssociateNewResp getNewAssociationApps(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("associateNewReq") TAssociateNewReq associateNewReq)
                throws TLauncherException, TException;

        /**
         * Declares only TLauncherException, so callers need not handle TException here.
         */
        public TCenterNumResp getSMSCenterNum(
                @ParameterName("userInfo") TUserInfo userInfo)
                throws TLauncherException;

        /**
         * Overloaded by request type, and the compiler chooses by the argument's static type.
         * Passing a literal null as req is therefore ambiguous and will not compile without a
         * cast.
         */
        public TBannerAdResponse getBannerAds(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("req") TBannerAdReq req)
                throws TLauncherException, TException;

        public TBannerAdResponse getBannerAds(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("req") TUnlockAdReq req)
                throws TLauncherException, TException;

        /**
         * Shares its request and response types with the TBannerAdReq overload of getBannerAds, so
         * one request object can drive both calls.
         */
        public TBannerAdResponse getSplashAds(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("req") TBannerAdReq req)
                throws TLauncherException, TException;

        /**
         * Declares only TLauncherException, so an implementation cannot let a checked TException
         * escape and must convert it first.
         */
        public TFloatIconResp getFloatIconAds(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("req") TFloatIconReq req)
                throws TLauncherException;

        /**
         * isHaveRigtht is an int, not a boolean, so any value compiles; its spelling is repeated
         * as-is in the annotation.
         */
        public TCpcRegisterResp getCpcRegister(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("isHaveRigtht") int isHaveRigtht)
                throws TLauncherException;

        /**
         * 获取首页广告列表
         */
        public TGetBannerListResp getBannerList_New2(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("plate") int plate)
                throws TLauncherException, TException;

        /**
         * 获取虚拟文件夹的应用
         */
        public TVirtualFolderAppResp getVirtualFolderApps(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("folderIds") List<String> folderIds,
                @ParameterName("sence") int sence)
                throws TLauncherException, TException;

        /**
         * 获取预装广告应用
         */
        public TAppResource getPreInstallAd(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("resId") String resId,
                @ParameterName("tags") List<String> tags)
                throws TLauncherException, TException;

        public TAppTypeInfoQueryResult getAppTypeInfo(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("query") TAppTypeInfoQuery query)
                throws TLauncherException, TException;

        public TClickedChapingAdResp getClickedChapingAd(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("req") TClickedChapingAdReq req)
                throws TLauncherException, TException;

        public TAssociateResResp getAssociateResources(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("associateResReq") TAssociateResReq associateResReq)
                throws TLauncherException, TException;

        public TRegularUpdateResp regularUpdate(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("updateReq") TRegularUpdateReq updateReq)
                throws TLauncherException, TException;

        public TTryLuckResourceResp getTryLuckResourceList(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("tryLuckResourceReq") TTryLuckResourceReq tryLuckResourceReq)
                throws TLauncherException, TException;

        /**
         * getPushListV2 adds a TPushRequest and returns TPushWithSceneResponse instead of
         * TPushResp, so the results of the two calls are not interchangeable.
         */
        public TPushResp getPushList(
                @ParameterName("userInfo") TUserInfo userInfo)
                throws TLauncherException, TException;

        public TSearchHotWordResp getSearchHotWordList(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("searchHotWordReq") TSearchHotWordReq searchHotWordReq)
                throws TLauncherException, TException;

        public TClassFolderAppListResp getClassFolderAppList(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("classFolderAppListReq") TClassFolderAppListReq classFolderAppListReq)
                throws TLauncherException, TException;

        public TPushWithSceneResponse getPushListV2(
                @ParameterName("userInfo") TUserInfo userInfo,
                @ParameterName("request") TPushRequest request)
                throws TLauncherException, TException;

    }
}
