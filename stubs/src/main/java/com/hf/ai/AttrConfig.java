// Stand-in for the HF face SDK (vendor library, not served here): the options of a face-attribute call.
package com.hf.ai;

public class AttrConfig {
}
