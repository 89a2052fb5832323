/*
 * Callback that passes an Integer code and a list of strings to implementers.
 */
package com.melvetix.note.custominterface;

import java.util.List;

public interface PsqCompressInterface {
    void commpressImgFinish(Integer what, List<String> list);
}
