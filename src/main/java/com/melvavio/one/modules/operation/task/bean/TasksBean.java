/*
 * Holds the user's task list. Each Task has an id, a status, a command, a description, a remaining
 * count and a reward made of an amount and a picture. All values are read through getters only.
 */
package com.melvavio.one.modules.operation.task.bean;

import java.util.List;

/**
 * The user's tasks from /task/todoList. status 0: to do, 1: reward can be claimed.
 */
public class TasksBean {
    private List<Task> list;

    public List<Task> getList() {
        return list;
    }

    public static class Task {
        private int id;
        private int status;
        private String cmd;
        private String desc;
        private int remains;
        private Reward reward;

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getCmd() {
            return cmd;
        }

        public String getDesc() {
            return desc;
        }

        public int getRemains() {
            return remains;
        }

        public Reward getReward() {
            return reward;
        }

        /**
         * Inside Task this name hides the sign-in bean also called Reward. Code here that needs
         * that class must use its full name.
         */
        public static class Reward {
            private int amount;
            private String pic;

            public int getAmount() {
                return amount;
            }

            public String getPic() {
                return pic;
            }
        }
    }
}
