// Stand-in for DevilMediaSelector (not served by any registry): receives the chosen files' paths.
package com.devil.library.media.listener;

import java.util.List;

public interface OnSelectMediaListener {
    void onSelectMedia(List<String> paths);
}
