/*
 * Declares inserting, querying, updating and deleting ImUser records by a String key.
 */
package cn.zenrorel.imlib.model;

import cn.zenrorel.imlib.bean.ImUser;

public interface UserService {

    void delete(String key);

    void insert(ImUser user);

    ImUser query(String key);

    void update(ImUser user);
}
