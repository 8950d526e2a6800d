// Stand-in for the video-meeting vendor SDK (not served, native media engine): AI face parameters (passed through; no face engine here).
package com.valvirex.sdk.model;

public class AIParam {
}
