package cn.zenrorel.imlib.model.memory;

import android.content.Context;

import cn.zenrorel.imlib.bean.ImUser;
import cn.zenrorel.imlib.model.UserService;

import java.util.ArrayList;
import java.util.List;

public class IMemoryUserService implements UserService {

    Context _context;
    ImPreferences imPreferences;
    List<ImUser> users = new ArrayList<>();


    public IMemoryUserService(Context context) {
        _context = context;
        imPreferences = new ImPreferences(context);
    }

    @Override
    public ImUser query(String userId) {
        // Each query reloads the list from preferences, as insert does.
        users = imPreferences.getUsers();
        for (ImUser user : users) {
            if (user.getId().equals(userId)) {
                return user;
            }
        }
        // An unknown id gives a new empty ImUser, never null.
        return new ImUser();
    }

    @Override
    public void insert(ImUser u) {
        if (u == null) return;
        // The list is reloaded from preferences first, so the saved list keeps the stored users.
        users = imPreferences.getUsers();
        if (!users.contains(u)) {
            users.add(u);
        }
        imPreferences.saveUsers(users);

    }

    @Override
    public void delete(String userId) {

    }

    @Override
    public void update(ImUser u) {

    }

}
