/*
 * Builds a list of allowed host names. It adds five fixed hosts first, then appends the safe hosts
 * from the shared PrivilegeConfig instance.
 */
package com.edu.classroom.base.hybrid;

import java.util.ArrayList;

class DomainList extends ArrayList<String> {

    DomainList() {
        add("admin.appvendor.example");
        add("sdkhost.example");
        add("s.statichost.example");
        add("lego-interaction.appvendor.example");
        add("boe-lego.appvendor-net.example");
        // When the config is null, the list holds only the five fixed hosts.
        if (PrivilegeConfig.instance.getConfig() != null) {
            for (String domain : PrivilegeConfig.instance.getConfig().getSafeHosts()) {
                add(domain);
            }
        }
    }
}
