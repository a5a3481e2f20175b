/*
 * Looks up and stores users through ImPreferences, reading the saved list on each call rather than
 * relying on the users field.
 */
package cn.zenrorel.cmlib.model.memory;

import android.content.Context;

import cn.zenrorel.cmlib.bean.ImUser;
import cn.zenrorel.cmlib.model.UserService;

import java.util.ArrayList;
import java.util.List;

public class IMemoryUserService implements UserService {

    List<ImUser> users=new ArrayList<>();
    Context _context;
    ImPreferences imPreferences;
    public IMemoryUserService(Context context){
        _context=context;
        imPreferences=new ImPreferences(context);
    }

    @Override
    public ImUser query(String uid) {
        // The list is reloaded from preferences on every lookup, and insert reloads it too before
        // saving.
        users=imPreferences.getUsers();
        for (ImUser user:users){
            if (user.getId().equals(uid)) return user;
        }
        // A missing uid gives a fresh empty ImUser and never null, so callers can call its getters
        // without a null check.
        return new ImUser();//防止空指针异常
    }

    @Override
    public void insert(ImUser user) {
        if (user==null) return;
        users=imPreferences.getUsers();
        // Membership uses ImUser.equals. An equal user already saved is not replaced by the new
        // one, and the list is saved either way.
        if (!users.contains(user)){
            users.add(user);
        }
        imPreferences.saveUsers(users);
    }

    @Override
    public void delete(String uid) {

    }

    @Override
    public void update(ImUser user) {

    }
}
