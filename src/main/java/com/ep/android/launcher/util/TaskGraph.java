/*
 * Builds a Graphviz DOT description of launch task dependencies on a background thread and writes
 * it to graph.txt under the app's external files directory. dump starts runGraph, which snapshots
 * the scheduler's task list and map and adds implicit chain edges and root flags. It then turns
 * predecessor ids into successor ids, removes direct edges already implied by a longer path, and
 * renders nodes, edges and a summary label. The static tasks list and taskMap are shared by these
 * steps and refilled at the start of every run.
 */
package com.ep.android.launcher.util;

import android.text.TextUtils;
import android.util.Log;

import com.ep.android.launcher.log.Logger2;
import com.ep.android.launcher.constants.TaskThreadMode;
import com.ep.android.launcher.task.LaunchTask;
import com.ep.android.launcher.task.Launcher;
import com.ep.android.launcher.task.TaskScheduler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TaskGraph {

    /**
     * Snapshot of the scheduler's task list, used for collection order and for the summary label.
     */
    private static final List<LaunchTask> tasks = Collections.synchronizedList(new ArrayList<LaunchTask>());

    /**
     * Snapshot of the scheduler's map keyed by id; every graph edit goes through these objects.
     */
    private static final Map<Integer, LaunchTask> taskMap = new ConcurrentHashMap<>();

    private static final Gson gson = new Gson();

    public static void dump() {
        // Fire-and-forget: the caller gets no result, and failures are only printed.
        final Thread graphThread = new Thread(() -> runGraph());
        graphThread.start();
    }

    private static void runGraph() {

        try {
            StringBuilder builder = new StringBuilder();
            // Order matters here: successor ids must be filled in before pruning, and pruning must
            // finish before rendering.
            loadTasks();
            pruneDuplicatePredecessors();
            appendDigraph(builder);
            writeGraphFile(builder.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Gathers RUN_WITHOUT_LAUNCHER tasks, in list order, whose known predecessors share that mode,
     * then chains them. Unlike the main-thread collectors, it does not mark them as roots.
     */
    private static List<LaunchTask> collectRunWithoutLauncher() {
        List<LaunchTask> list = new ArrayList<>();
        for (LaunchTask task : tasks) {
            if (task.getThreadMode() != TaskThreadMode.RUN_WITHOUT_LAUNCHER) {
                continue;
            }
            if (task.getPreIds() != null && task.getPreIds().size() > 0) {
                // Predecessor ids missing from the map are ignored by the mismatch check.
                if (hasModeMismatch(taskMap, task.getPreIds(), TaskThreadMode.RUN_WITHOUT_LAUNCHER)) {
                    continue;
                }
            }
            list.add(task);
        }
        linkTasks(taskMap, list);
        return list;
    }

    /**
     * Marks MAIN_RIGHT_NOW tasks that have no predecessors as roots and chains them in list order.
     * After linking, every one but the first has the previous one as predecessor, which later
     * renders as a root-to-root edge.
     */
    private static List<LaunchTask> collectMainRightNow() {
        List<LaunchTask> list = new ArrayList<>();

        for (LaunchTask task : tasks) {
            if (task.getThreadMode() != TaskThreadMode.MAIN_RIGHT_NOW) {
                continue;
            }
            if (task.getPreIds() != null && task.getPreIds().size() > 0) {
                continue;
            }
            list.add(task);
            // The flag is set on the map's copy rather than the list element, because the two
            // collections hold separately deserialized objects.
            taskMap.get(task.getId()).getStats().setRoot(true);

        }
        linkTasks(taskMap, list);

        return list;
    }

    /**
     * Same treatment as collectMainRightNow, applied to MAIN_POST tasks.
     */
    private static List<LaunchTask> collectMainPost() {
        List<LaunchTask> list = new ArrayList<>();
        for (LaunchTask task : tasks) {
            if (task.getThreadMode() != TaskThreadMode.MAIN_POST) {
                continue;
            }
            if (task.getPreIds() != null && task.getPreIds().size() > 0) {
                continue;
            }
            list.add(task);
            taskMap.get(task.getId()).getStats().setRoot(true);

        }
        linkTasks(taskMap, list);

        return list;
    }

    /**
     * Removes a direct successor when it is also reachable through another path from the same
     * task. For example, if A has successors B and C and B has successor C, the walk from A counts
     * C twice. C is then dropped from A's list, leaving A -> B -> C.
     */
    private static void pruneDuplicatePredecessors() {
        for (Map.Entry<Integer, LaunchTask> entry : taskMap.entrySet()) {
            LaunchTask task = entry.getValue();
            List<Integer> dependentsIds = task.getIds();
            if (dependentsIds == null || dependentsIds.size() == 0) {
                continue;
            }
            Map<Integer, Integer> countMap = new HashMap<>();
            countReachable(taskMap, Collections.singletonList(task), countMap);

            // Walks from the end so removals do not shift entries not yet visited. Boxing with
            // Integer.valueOf makes remove match the value rather than an index.
            for (int index = dependentsIds.size() - 1; index >= 0; index--) {
                int depId = dependentsIds.get(index);
                if (countMap.containsKey(depId) && countMap.get(depId) > 1) {
                    dependentsIds.remove(Integer.valueOf(depId));
                }
            }
        }
    }

    private static void loadTasks() {
        tasks.clear();
        taskMap.clear();

        // The JSON round trip produces fresh objects, so flags and edges added here leave the
        // scheduler's tasks untouched. The list and the map are deserialized separately and share
        // no instances.
        tasks.addAll(gson.fromJson(gson.toJson(TaskScheduler.getInstance().getTaskList()), new TypeToken<List<LaunchTask>>() {
        }.getType()));
        taskMap.putAll(gson.fromJson(gson.toJson(TaskScheduler.getInstance().getTaskMap()), new TypeToken<Map<Integer, LaunchTask>>() {
        }.getType()));


        // These collectors run before the loop below because linkTasks adds predecessor ids that
        // the loop then turns into successor edges.
        collectRunWithoutLauncher();

        collectMainRightNow();

        collectMainPost();
        for (Map.Entry<Integer, LaunchTask> entry : taskMap.entrySet()) {
            LaunchTask task = entry.getValue();

            if (TextUtils.isEmpty(task.getName())) {
                Logger2.error("LauncherTaskGraph", "task name is null id =" + task.getId());
            }
            List<Integer> preIds = task.getPreIds();
            if (preIds != null && preIds.size() > 0) {
                for (Integer preId : preIds) {
                    LaunchTask preTask = taskMap.get(preId);
                    if (preTask != null) {
                        // Records the edge on the predecessor's side, because pruning and
                        // rendering follow successor ids.
                        preTask.addId(task.getId());
                    } else {
                        Log.e("LauncherTaskGraph", "preTaskId not fund taskName =" + task.getName() + " preId =" + preId);
                    }
                }
                // Only tasks without predecessors reach the root check below.
                continue;
            }
            TaskThreadMode mode = task.getThreadMode();

            // Predecessor-free background tasks become roots alongside the main-thread roots set
            // by the collectors.
            if (mode == TaskThreadMode.CPU_INTENSIVE || mode == TaskThreadMode.IO_INTENSIVE) {
                task.getStats().setRoot(true);
            }
        }
    }

    /**
     * Builds the DOT graph label. It shows the total task count, the summed cost of tasks in the
     * three main-thread-related modes, and up to three of those tasks in order of descending cost.
     */
    private static String buildLabel() {
        List<LaunchTask> tmpList = new ArrayList<>(tasks);

        long totalTime = 0;
        for (Iterator<LaunchTask> iterator = tmpList.iterator(); iterator.hasNext(); ) {
            LaunchTask task = iterator.next();
            TaskThreadMode mode = task.getThreadMode();
            if (mode != TaskThreadMode.RUN_WITHOUT_LAUNCHER && mode != TaskThreadMode.MAIN_POST && mode != TaskThreadMode.MAIN_RIGHT_NOW) {
                iterator.remove();
                continue;
            }
            totalTime += task.getStats().getCostTime();
        }

        Collections.sort(tmpList, (t1, t2) -> compareCost(t1, t2));

        StringBuilder builder = new StringBuilder();
        builder.append("label = <")
                .append("<B>")
                .append("一共")
                .append(tasks.size())
                .append("个启动任务")
                .append("，在主线程中共耗时：")
                .append(totalTime)
                .append("ms。")
                .append("其中，耗时TOP3的任务分别是: ");

        // For example, costs 30 and 20 produce A [ 30ms ] 、B [ 20ms ] 、 and the final separator is
        // then replaced by a full stop.
        for (int i = 0; i < tmpList.size() && i < 3; i++) {
            LaunchTask task = tmpList.get(i);
            builder.append(task.getName())
                    .append(" [ ")
                    .append(task.getStats().getCostTime())
                    .append("ms ] 、");
        }

        final int issuePos = builder.lastIndexOf("、");
        // lastIndexOf returns -1 when no task was listed, which skips the replacement.
        if (issuePos < builder.length() && issuePos >= 0) {
            builder.replace(issuePos, issuePos + 1, " 。");
        }
        builder.append("</B>")
                .append(">; \n");
        return builder.toString();
    }

    /**
     * Overwrites launcher/graph.txt in the external files directory. A null directory leads to the
     * catch block and is logged as a write failure.
     */
    private static void writeGraphFile(String graph) {
        FileWriter fileWriter = null;
        try {
            File file = Launcher.getContext().getExternalFilesDir("launcher");
            if (file.exists() || file.mkdir()) {
                File dotFile = new File(file, "graph.txt");
                if (dotFile.exists() || dotFile.createNewFile()) {
                    fileWriter = new FileWriter(dotFile);
                    fileWriter.write(graph);
                    fileWriter.flush();
                }
            }

            Logger2.debug("LauncherTaskGraph", "写入成功");
        } catch (Exception e) {
            Logger2.error("LauncherTaskGraph", "写入失败，e = " + e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Appends the DOT text for every task in taskMap. Each task becomes a box node with an
     * optional dotted root style, a fill colour chosen by thread mode and a label of name and
     * cost, followed by one edge line per successor. A task without a name uses its id as the node
     * name.
     */
    private static void appendDigraph(StringBuilder builder) {
        Map<Integer, LaunchTask> taskMap = TaskGraph.taskMap;
        if (taskMap == null) {
            return;
        }
        Iterator<Map.Entry<Integer, LaunchTask>> iterator = taskMap.entrySet().iterator();

        builder.append("digraph launch_task { \n");
        builder.append("node [shape=\"box\"]; \n");

        while (iterator.hasNext()) {
            LaunchTask task = iterator.next().getValue();
            String name;
            if (TextUtils.isEmpty(task.getName())) {
                name = String.valueOf(task.getId());
            } else {
                name = task.getName();
            }
            builder.append(name);
            if (task.getStats().isRoot()) {
                builder.append("[style=dotted]");
            }
            TaskThreadMode mode = task.getThreadMode();
            if (mode == TaskThreadMode.RUN_WITHOUT_LAUNCHER) {
                builder.append("[fillcolor=\"#FF4040\",style=filled]");
            } else if (mode == TaskThreadMode.MAIN_RIGHT_NOW) {
                builder.append("[fillcolor=\"#00DBA1\",style=filled]");
            } else if (mode == TaskThreadMode.MAIN_POST) {
                builder.append("[fillcolor=\"#52ABFF\",style=filled]");
            }

            builder.append("[label=\"")
                    .append(name)
                    .append(" [")
                    .append(task.getStats().getCostTime())
                    .append("ms] ")
                    .append("\"] ")
                    .append("; \n");
            List<Integer> dependentsIds = task.getIds();
            // A task with no successors is still emitted as a standalone node statement.
            if (dependentsIds.isEmpty()) {
                builder.append(name).append(" ; \n");
            } else {
                for (int i = 0; i < dependentsIds.size(); i++) {
                    LaunchTask depTask = TaskGraph.taskMap.get(dependentsIds.get(i));

                    String depName;
                    if (depTask.getName() == null || depTask.getName().isEmpty()) {
                        depName = String.valueOf(depTask.getId());
                    } else {
                        depName = depTask.getName();
                    }

                    builder.append(name)
                            .append(" -> ")
                            .append(depName);

                    // Edges between two roots are dotted and coloured; these include the edges
                    // linkTasks adds between root main-thread tasks. Other edges into a serial
                    // (chained) task are only coloured.
                    if (task.getStats().isRoot() && depTask.getStats().isRoot()) {
                        builder.append("[style=dotted , color=\"#FFB600\"]");
                    } else if (depTask.getStats().isSerial()) {
                        builder.append("[color=\"#FFB600\"]");
                    }

                    builder.append(" ; \n");
                }
            }
        }
        builder.append(buildLabel());
        builder.append("} \n");
        Logger2.info("LauncherTaskGraph", "一共" + taskMap.size() + "个启动任务");

        // The text is only logged here; runGraph writes the filled builder to the file.
        final String msg = builder.toString();
        Logger2.debug("LauncherTaskGraph", "printTaskDigraph: \n" + msg);
    }


    /**
     * Sorts in descending order of cost: costs 10 and 40 give 30, which places the second task
     * first.
     */
    private static int compareCost(LaunchTask t1, LaunchTask t2) {
        long cost1 = t1.getStats().getCostTime();
        long cost2 = t2.getStats().getCostTime();
        return (int) (cost2 - cost1);
    }


    /**
     * Keeps the order of the ids and drops any id absent from the map.
     */
    private static List<LaunchTask> resolveTasks(Map<Integer, LaunchTask> tasks, List<Integer> ids) {
        List<LaunchTask> list = new ArrayList<>();
        for (Integer id : ids) {
            LaunchTask task = tasks.get(id);
            if (task != null) {
                list.add(task);
            }
        }
        return list;
    }

    // Chains consecutive tasks of the list so each one depends on the one before it.
    private static void linkTasks(Map<Integer, LaunchTask> taskMap, List<LaunchTask> list) {
        // For example, [A, B, C] gives B the predecessor A and C the predecessor B, and both are
        // marked serial. Existing links and tasks missing from the map are left alone.
        for (int i = 0; i < list.size() - 1; i++) {
            int preId = list.get(i).getId();
            int id = list.get(i + 1).getId();

            LaunchTask preTask = taskMap.get(preId);
            LaunchTask task = taskMap.get(id);
            if (preTask == null || task == null) {
                continue;
            }
            if (task.getPreIds() == null || !task.getPreIds().contains(preTask.getId())) {
                task.getStats().setSerial(true);
                task.addPreId(preTask.getId());
            }
        }
    }

    /**
     * True when any id that resolves to a task has a mode other than the given one; null inputs
     * give false.
     */
    private static boolean hasModeMismatch(Map<Integer, LaunchTask> taskMap, List<Integer> ids, TaskThreadMode mode) {
        if (taskMap == null || ids == null) {
            return false;
        }
        for (LaunchTask task : resolveTasks(taskMap, ids)) {
            if (task.getThreadMode() != mode) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first walk along successor ids that raises a task's count each time a path reaches it.
     * With no visited set, the count equals the number of paths from the start task, and the walk
     * relies on the links being acyclic.
     */
    private static void countReachable(Map<Integer, LaunchTask> taskMap, List<LaunchTask> tasks, Map<Integer, Integer> countMap) {
        for (LaunchTask task : tasks) {
            int taskId = task.getId();
            if (countMap.containsKey(taskId)) {
                int count = countMap.get(taskId);
                countMap.put(taskId, count + 1);
            } else {
                countMap.put(taskId, 1);
            }

            List<Integer> dependentsIds = task.getIds();
            if (dependentsIds.size() > 0) {
                List<LaunchTask> dependentsTasks = resolveTasks(taskMap, dependentsIds);
                countReachable(taskMap, dependentsTasks, countMap);
            }
        }
    }
}
