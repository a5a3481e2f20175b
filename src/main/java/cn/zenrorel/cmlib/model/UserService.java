/*
 * Declares insert, query, update and delete of ImUser records keyed by a string.
 */
package cn.zenrorel.cmlib.model;

import cn.zenrorel.cmlib.bean.ImUser;

public interface UserService {

    void delete(String key);

    void insert(ImUser user);

    ImUser query(String key);

    void update(ImUser user);
}
