/*
 * Holds the start-up configuration: upgrade info, a lottery pool id, named on/off switches, hooks
 * with their accept conditions and a list of acknowledgement strings. It only carries these values
 * and makes no decisions itself.
 */
package com.melvavio.one.modules.splash.bean;

import java.util.List;
import java.util.Map;

/**
 * Start-up configuration from /app/bootstrap.
 */
public class BootstrapBean {

    private UpgradeInfo upgrade;

    private long awardPoolId;

    /**
     * Maps a switch name to whether it is on. A name missing from the map makes get return null
     * rather than false, so unboxing it straight to boolean throws.
     */
    private Map<String, Boolean> switchConf;

    private List<Hook> hooks;

    private List<String> acknowledgement;

    public UpgradeInfo getUpgrade() {
        return upgrade;
    }

    public long getAwardPoolId() {
        return awardPoolId;
    }

    public Map<String, Boolean> getSwitchConf() {
        return switchConf;
    }

    public List<Hook> getHooks() {
        return hooks;
    }

    public List<String> getAcknowledgement() {
        return acknowledgement;
    }

    public static class UpgradeInfo {

        /**
         * forceUpdate and needUpgrade are separate flags; nothing in this class ties one to the
         * other.
         */
        private boolean forceUpdate;

        private boolean needUpgrade;

        private String downloadUrl;

        public boolean isForceUpdate() {
            return forceUpdate;
        }

        public boolean isNeedUpgrade() {
            return needUpgrade;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }

    /**
     * One start-up hook. Its type is a plain number, and acceptCond holds the minimum number of
     * seconds attached to it.
     */
    public static class Hook {

        private int type;

        private AcceptCond acceptCond;

        public int getType() {
            return type;
        }

        public AcceptCond getAcceptCond() {
            return acceptCond;
        }

        public static class AcceptCond {

            private int minSeconds;

            public int getMinSeconds() {
                return minSeconds;
            }
        }
    }
}
