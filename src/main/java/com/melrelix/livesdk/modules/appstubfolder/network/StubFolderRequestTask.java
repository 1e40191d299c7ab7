package com.melrelix.livesdk.modules.appstubfolder.network;

import com.melrelix.livesdk.commons.eventbus.EventCenter;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.CallResult;
import com.melrelix.livesdk.commons.net.DefaultPoolRequest;
import com.melrelix.livesdk.commons.thrift.ThriftClientFactory;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TAppResource;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLauncherService;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TVirtualFolder;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TVirtualFolderAppResp;
import com.melrelix.livesdk.modules.appstub.model.AppStub;
import com.melrelix.livesdk.modules.appstubfolder.model.StubFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the server for the online folders of these ids (numbers) in a scene; they go out as a
 * StubFolderEvent under the request's tag, unsuccessful when the call failed.
 */
public class StubFolderRequestTask extends DefaultPoolRequest {

    private static final Logger LOG = LoggerFactory.getLogger("AppStubFolder");
    private final int scene;
    private final List<String> folderIds;

    public StubFolderRequestTask(int scene, List<String> folderIds, Object tag) {
        this.scene = scene;
        this.folderIds = folderIds;
        setTag(tag);
    }

    @Override
    protected int getRequestType() {
        return 37;
    }

    @Override
    protected void process() {
        try {
            TLauncherService.Iface client = ThriftClientFactory.createClient(TLauncherService.Iface.class, getProtocol());
            TVirtualFolderAppResp resp = client.getVirtualFolderApps(getUserInfo(), folderIds, scene);
            List<StubFolder> folders = new ArrayList<StubFolder>();
            for (TVirtualFolder virtualFolder : resp.virtualFolderResources) {
                StubFolder folder = new StubFolder();
                folder.setFolderId(Long.parseLong(virtualFolder.folderId));
                folder.setName(virtualFolder.folderName);
                folder.setIconUrl(virtualFolder.icon);
                folder.setType(virtualFolder.virtualType);
                ArrayList<AppStub> stubs = new ArrayList<AppStub>();
                for (TAppResource app : virtualFolder.virtualApps) {
                    stubs.add(new AppStub(app));
                }
                folder.setStubList(stubs);
                folders.add(folder);
            }
            EventCenter.getInstance().post(new StubFolderEvent(folders, getTag()));
        } catch (Exception e) {
            LOG.error(e);
            onError();
        }
    }

    @Override
    protected void onError() {
        EventCenter.getInstance().post(new StubFolderEvent(null, getTag()));
    }

    public static class StubFolderEvent extends CallResult {
        private final List<StubFolder> folders;

        public StubFolderEvent(List<StubFolder> folders, Object tag) {
            this.folders = folders;
            setTag(tag);
            setSuccess(folders != null);
        }

        public List<StubFolder> getFolders() {
            return folders;
        }
    }
}
