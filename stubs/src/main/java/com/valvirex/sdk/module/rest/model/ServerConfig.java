// Stand-in for the video-meeting vendor SDK (not served): the server configuration kept by the config store (no members are read).
package com.valvirex.sdk.module.rest.model;

public class ServerConfig {
}
