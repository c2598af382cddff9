/*
 * Static converters between security database entities and value objects. They turn the entities'
 * string columns into numbers and, for users, compute account and password ages in whole days.
 */
package br.com.belsavo.service.security.impl;

import br.com.belsavo.db.security.GroupDB;
import br.com.belsavo.db.security.OperationDB;
import br.com.belsavo.db.security.UserConfDB;
import br.com.belsavo.service.security.vo.Group;
import br.com.belsavo.service.security.vo.Operation;
import br.com.belsavo.service.security.vo.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SecurityDataConverter {

    public static Group convert(GroupDB groupDb) {
        Group group = new Group();
        // The database keeps the limit as a string; a non-numeric value throws
        // NumberFormatException.
        group.setMaxSimultaneousLogins(Integer.parseInt(groupDb.getPkMaxUserSimLogin()));
        group.setName(groupDb.getPkGroupName());

        return group;
    }

    public static GroupDB convert(Group group) {
        GroupDB groupDb = new GroupDB();
        groupDb.setPkGroupName(group.getName());
        groupDb.setPkMaxUserSimLogin(String.valueOf(group.getMaxSimultaneousLogins()));

        return groupDb;
    }

    public static User convert(UserConfDB userDb) {
        User user;
        user = new User();
        user.setGroup(userDb.getPkGroup().getPkGroupName());
        user.setUser(userDb.getPkUser().getPkUsername());
        user.setName(userDb.getPkFullName());
        user.setIdleTimeOut(Integer.valueOf(userDb.getPkUserTimeout()));
        user.setPwdExpireTime(Integer.valueOf(userDb.getPkPasswordExpiryTime()));
        user.setUserExpireTime(Integer.valueOf(userDb.getPkUserExpiryTime()));
        user.setStatus(Integer.valueOf(userDb.getPkStatus()));
        user.setEmail(userDb.getPkEmail());
        user.setCellPhone(userDb.getPkCellPhone());

        Date actualTime = new Date();
        // Each age is the whole-day part of the time from the stored date to now; a date in the
        // future gives zero or a negative age.
        user.setUserAge(Long.valueOf(computeDiff(userDb.getPkUserCreationDate(), actualTime).get(TimeUnit.DAYS))
                .intValue());
        user.setPassAge(Long.valueOf(computeDiff(userDb.getPkPassLastUpdate(), actualTime).get(TimeUnit.DAYS))
                .intValue());

        return user;
    }

    public static Operation convert(OperationDB operDB) {
        Operation oper = new Operation();
        oper.setName(operDB.getPkOperationName());
        // Children start empty; this converter fills in no hierarchy.
        oper.setChildren(new ArrayList<Operation>());

        return oper;
    }

    // Splits the time between both dates into parts per unit, largest unit first.
    private static Map<TimeUnit, Long> computeDiff(Date date1, Date date2) {
        long diffInMillies = date2.getTime() - date1.getTime();

        // EnumSet lists TimeUnit from NANOSECONDS to DAYS, so the reversal puts DAYS first. Each
        // unit takes the whole amount that fits and passes the rest on: 90,061,000 ms gives 1 day,
        // 1 hour, 1 minute, 1 second and 0 for the smaller units.
        List<TimeUnit> units = new ArrayList<TimeUnit>(EnumSet.allOf(TimeUnit.class));
        Collections.reverse(units);

        Map<TimeUnit, Long> result = new LinkedHashMap<TimeUnit, Long>();
        long milliesRest = diffInMillies;
        for (TimeUnit unit : units) {
            long diff = unit.convert(milliesRest, TimeUnit.MILLISECONDS);
            long diffInMilliesForUnit = unit.toMillis(diff);
            milliesRest = milliesRest - diffInMilliesForUnit;
            result.put(unit, diff);
        }
        return result;
    }

}
