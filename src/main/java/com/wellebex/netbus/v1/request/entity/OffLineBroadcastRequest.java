/*
 * Request holding a role and an ids string; setRole turns a BroadcastRole into the text "hos" or
 * "news", so getRole only ever yields one of those or null.
 */
package com.wellebex.netbus.v1.request.entity;

public class OffLineBroadcastRequest {

    private String role;

    private String ids;

    public String getRole() {
        return role;
    }

    public void setRole(BroadcastRole role) {
        // A null argument leaves any earlier role in place instead of clearing it.
        if (role != null){
            switch (role){
                case Hos:
                    this.role = "hos";
                    break;
                case News:
                    this.role = "news";
                    break;
                default:
                    this.role = null;
                    break;
            }
        }
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public enum BroadcastRole{
        Hos,News
    }
}
