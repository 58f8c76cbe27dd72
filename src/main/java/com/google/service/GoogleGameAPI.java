package com.google.service;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.InvitationsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.LeaderboardsClient.LeaderboardScores;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.TurnBasedMultiplayerClient;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.InvitationCallback;
import com.google.android.gms.games.multiplayer.ParticipantResult;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateCallback;
import com.google.android.gms.games.multiplayer.turnbased.LoadMatchesResponse;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchUpdateCallback;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.stats.PlayerStats;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>谷歌App API</h1>
 * 负责与谷歌app的各种交互
 * <p>
 * 主要包括: 用户信息, 成就,排行榜,云数据,实时对战,回合制对战,游戏事件,游戏统计
 */
public class GoogleGameAPI {

    /**
     * Shared instance handed out by getInstance; once created it is reused, so the listeners,
     * paging buffers and rooms map below are shared by every caller for as long as the class stays
     * loaded.
     */
    protected static GoogleGameAPI gameAPI;
    //游戏监听
    protected IGoogleGameListener listener;
    //实时对战监听
    protected IRealTimeMessageListener rtlistener;

    //排行榜分页
    protected LeaderboardScoreBuffer topScoresBuffer;
    /**
     * Holds the scores buffer from the last successful loadPlayerCenteredScores or
     * loadMorePlayerCenteredScores. It stays null until one of them succeeds, and
     * loadMorePlayerCenteredScores refuses to page while it is null. A failed load leaves the
     * previous value in place, so paging then continues from the last good result. topScoresBuffer
     * above follows the same rule for the top-score calls.
     */
    protected LeaderboardScoreBuffer playerCenteredScoresBuffer;

    //存放的房间
    protected HashMap<String, Room> rooms = new HashMap<>();

    /**
     * Creates the instance on first use and returns the same one afterwards; a new instance starts
     * with no listeners, null paging buffers and an empty rooms map.
     */
    public static GoogleGameAPI getInstance() {
        if (gameAPI == null)
            gameAPI = new GoogleGameAPI();
        return gameAPI;
    }

    protected Activity getContextActivity() {
        // Every client getter and every direct Games call reads the activity through here, so
        // building clients and launching screens uses whichever activity GoogleServiceAPI holds at
        // that moment.
        return GoogleServiceAPI.getInstance().getContextActivity();
    }

    protected GoogleSignInAccount getSignInAccount() {
        // Read fresh on each call rather than cached, so the clients built below follow any
        // sign-in change made through GoogleServiceAPI; whatever it returns, including before any
        // sign-in, is what the Games factory methods receive.
        return GoogleServiceAPI.getInstance().getGoogleSignInAccount();
    }

    //-------------------------------各种操作客户端---------------------------

    protected PlayersClient getPlayersClient() {
        // Each getter builds a new client per call from the current activity and account and
        // nothing is cached, so a method that calls a getter twice, as saveSnapshot does for open
        // and commit, works with two client objects for the same account.
        return Games.getPlayersClient(getContextActivity(), getSignInAccount());
    }

    protected AchievementsClient getAchievementsClient() {
        return Games.getAchievementsClient(getContextActivity(), getSignInAccount());
    }

    protected LeaderboardsClient getLeaderboardsClient() {
        return Games.getLeaderboardsClient(getContextActivity(), getSignInAccount());
    }

    protected SnapshotsClient getSnapshotsClient() {
        return Games.getSnapshotsClient(getContextActivity(), getSignInAccount());
    }

    protected RealTimeMultiplayerClient getRealTimeMultiplayerClient() {
        return Games.getRealTimeMultiplayerClient(getContextActivity(), getSignInAccount());
    }

    protected TurnBasedMultiplayerClient getTurnBasedMultiplayerClient() {
        return Games.getTurnBasedMultiplayerClient(getContextActivity(), getSignInAccount());
    }

    //---------------------------------------------------------------------

    public void setListener(IGoogleGameListener listener) {
        // Receiver for nearly all result events sent through sendEventToUnity; while it is null
        // those events are dropped, and getSnapshotContent also needs it to hand over snapshot
        // contents.
        this.listener = listener;
    }

    public void setRTListener(IRealTimeMessageListener listener) {
        // Receiver for the room lifecycle events that MyRoomUpdateCallback sends through
        // sendRTEventToUnity; events sent while it is null are lost.
        this.rtlistener = listener;
    }

    /**
     * 当其他玩家向你发出邀请 且用户当前活动任然在游戏界面时，这个方法将会被调用
     */
    public void registerInvitationListener() {
        // Registers a callback on a newly built InvitationsClient. A received invitation is
        // forwarded on the general channel as JSON from JSONUtil, while a removal carries only the
        // bare invitation id string, so the receiver must parse the two events differently.
        InvitationsClient invitationsClient = Games.getInvitationsClient(getContextActivity(), getSignInAccount());
        invitationsClient.registerInvitationCallback(new InvitationCallback() {
            @Override
            public void onInvitationReceived(@NonNull Invitation invitation) {
                sendEventToUnity("onInvitationReceived", JSONUtil.toJSON(invitation).toString());
            }

            @Override
            public void onInvitationRemoved(@NonNull String s) {
                sendEventToUnity("onInvitationRemoved", s);
            }
        });
    }

    /**
     * 当其他玩家向大厅发起turnbased对战 且用户当前活动还在游戏时调用这个方法
     */
    public void registerTurnBasedMatchUpdateListener() {
        // Same pattern as the invitation callback: a received match is sent as JSON, a removed one
        // as its match id only. Both go through sendEventToUnity, so nothing arrives until
        // setListener has been called.
        TurnBasedMultiplayerClient turnBasedMultiplayerClient = getTurnBasedMultiplayerClient();
        turnBasedMultiplayerClient.registerTurnBasedMatchUpdateCallback(new TurnBasedMatchUpdateCallback() {
            @Override
            public void onTurnBasedMatchReceived(@NonNull TurnBasedMatch turnBasedMatch) {
                sendEventToUnity("onTurnBasedMatchReceived", JSONUtil.toJSON(turnBasedMatch).toString());
            }

            @Override
            public void onTurnBasedMatchRemoved(@NonNull String s) {
                sendEventToUnity("onTurnBasedMatchRemoved", s);
            }
        });
    }

    //----------------  玩家信息-------------------

    /**
     * 加载当前玩家名下玩家信息
     * <p>
     * 在使用这个方法前，须保证用户已经登录成功
     * <p>
     * 结果通过 onLoadPlayerInfoResult 事件返回
     */
    public void loadPlayerInfo() {
        // 获取玩家信息
        PlayersClient playerClient = getPlayersClient();
        // getCurrentPlayer is asynchronous, so the result event is sent later from the completion
        // listener rather than returned from this method.
        Task<Player> localPlayerInfo = playerClient.getCurrentPlayer();
        localPlayerInfo.addOnCompleteListener(new OnCompleteListener<Player>() {
            @Override
            public void onComplete(@NonNull Task<Player> task) {

                // getResult is only called on the successful branch because Task.getResult throws
                // when the task failed; the ternary picks the serialized Player or the exception
                // so one header builder covers both outcomes.
                JSONObject header = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult()) : task.getException());

                sendEventToUnity("onLoadPlayerInfoResult", header.toString());
            }
        });
    }

    /**
     * 获取激活信息
     */
    public void getActivationHint() {

        // Reads the activation hint Bundle from GamesClient and reports its invitation, turn-based
        // match and saved-game metadata entries together as one JSON object under
        // onGetActivationHintResult.
        GamesClient gamesClient = Games.getGamesClient(getContextActivity(), getSignInAccount());

        gamesClient.getActivationHint().addOnCompleteListener(new OnCompleteListener<Bundle>() {
            @Override
            public void onComplete(@NonNull Task<Bundle> task) {
                JSONObject data = new JSONObject();
                if (task.isSuccessful()) {
                    // Substituting an empty Bundle for a null result lets the three getParcelable
                    // calls below run unchanged instead of failing on a null Bundle.
                    Bundle bundle = task.getResult() == null ? new Bundle() : task.getResult();
                    // The activation hint bundle may hold any or none of these three entries, or be
                    // null after a plain launch, so absent ones come back as null and are
                    // serialized as given.
                    Invitation invitation = bundle.getParcelable("invitation");
                    TurnBasedMatch turnBasedMatch = bundle.getParcelable("turn_based_match");
                    SnapshotMetadata snapshotMetadata = bundle.getParcelable("com.google.android.gms.games.SNAPSHOT_METADATA");


                    // If a put throws, the keys after it are skipped, yet the event is still sent
                    // with success true and whatever entries were added before the failure.
                    try {
                        data.put("invitation", JSONUtil.toJSON(invitation));
                        data.put("turnBasedMatch", JSONUtil.toJSON(turnBasedMatch));
                        data.put("snapshotMetadata", JSONUtil.toJSON(snapshotMetadata));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // On success data has the keys invitation, turnBasedMatch and snapshotMetadata,
                // each the JSONUtil form of the parcelable or of null; on failure data is left out
                // and the exception goes into the header instead.
                JSONObject header = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? data : task.getException());
                sendEventToUnity("onGetActivationHintResult", header.toString());
            }

        });
    }

    /**
     * 显示玩家收到的邀请box
     * <p>
     * 成功时通过 {@link GoogleProxyActivity} 打开邀请箱，失败时发送 onShowInvitationBoxResult 事件
     */
    public void showInvitationInbox() {

        // On success the inbox Intent is placed in a Bundle under "intent" and opened through
        // GoogleProxyActivity with request code 5010; only failures produce an event here, and
        // that header is built by hand with status 0 and the exception message rather than through
        // JSONUtil.
        InvitationsClient invitationsClient = Games.getInvitationsClient(getContextActivity(), getSignInAccount());

        invitationsClient.getInvitationInboxIntent().addOnCompleteListener(new OnCompleteListener<Intent>() {
            @Override
            public void onComplete(@NonNull Task<Intent> task) {
                if (task.isSuccessful()) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("intent", task.getResult());
                    startActivityForResult(5010, bundle);
                } else {
                    JSONObject header = new JSONObject();
                    try {
                        header.put("status", 0);
                        header.put("data", task.getException().getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    sendEventToUnity("onShowInvitationBoxResult", header.toString());
                }
            }
        });

    }

    //-----------------   成就方法  -----------------------

    /**
     * 解锁成就
     *
     * @param achievementId 成就id
     */
    public void unlockAchievement(String achievementId) {
        //解锁成就
        getAchievementsClient()
                .unlock(achievementId);
    }

    /**
     * 公开成就（展示一个未隐藏的成就）
     *
     * @param achievementId 成就id
     */
    public void revealAchievement(String achievementId) {
        //公开成就
        getAchievementsClient()
                .reveal(achievementId);
    }

    /**
     * 添加成就的步数
     *
     * @param achievementId 成就id
     * @param numSteps      非负数 ,添加的步数
     */
    public void incrementAchievement(String achievementId, int numSteps) {
        //添加步数
        getAchievementsClient()
                .increment(achievementId, numSteps);
    }

    /**
     * 设置成就为最终步数值
     *
     * @param achievementId 成就id
     * @param numSteps      非负数 ,设置的步数，会覆盖原有步数
     */
    public void setAchievementStep(String achievementId, int numSteps) {
        //设置步数
        getAchievementsClient()
                .setSteps(achievementId, numSteps);
    }

    /**
     * 展示成就界面(失败时发送 onDisplayAchievementFail 事件)
     */
    public void showAchievements() {
        // Unlike the inbox, this screen is started directly on the context activity with request
        // code 5005, so its result returns to that activity's onActivityResult and not to
        // GoogleProxyActivity; no event is sent on success.
        getAchievementsClient().getAchievementsIntent()
                .addOnCompleteListener(new OnCompleteListener<Intent>() {
                    @Override
                    public void onComplete(@NonNull Task<Intent> task) {
                        if (task.isSuccessful()) {
                            Activity activity = getContextActivity();
                            activity.startActivityForResult(task.getResult(), 5005);
                        } else {
                            // Failure header in the hand-built shape used throughout this class:
                            // "status" is 0 and "data" is the exception message as plain text.
                            JSONObject header = new JSONObject();
                            try {
                                header.put("status", 0);
                                header.put("data", task.getException().getMessage());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            sendEventToUnity("onDisplayAchievementFail", header.toString());
                        }
                    }
                });
    }

    /**
     * 加载成就(结果通过 onLoadAchievementResult 事件返回)
     *
     * @param forceReload 是否强制重新加载,如果是false 可能从高速缓存中拿取
     */
    public void loadAchievements(boolean forceReload) {
        // With forceReload false the client may answer from its cache; with true it asks the
        // server first.
        getAchievementsClient()
                .load(forceReload).addOnCompleteListener(new OnCompleteListener<AnnotatedData<AchievementBuffer>>() {
            @Override
            public void onComplete(@NonNull Task<AnnotatedData<AchievementBuffer>> task) {

                // AchievementBuffer is a data buffer that has to be released. It is serialized
                // into the header first and released only afterwards, because a released buffer no
                // longer yields its entries; on failure buffer stays null and the release is
                // skipped.
                AchievementBuffer buffer = task.isSuccessful() ? task.getResult().get() : null;

                JSONObject header = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(buffer) : task.getException());

                if (buffer != null) {
                    buffer.release();
                }
                sendEventToUnity("onLoadAchievementResult", header.toString());
            }
        });
    }

//---------------------------  排行榜方法 --------------------------------


    /**
     * 上传玩家分数
     *
     * @param leaderboardId 排行榜id
     * @param score         玩家分数
     */
    public void submitLeaderboardScore(String leaderboardId, long score) {
        // 上传分数
        getLeaderboardsClient()
                .submitScore(leaderboardId, score);
    }

    /**
     * 展示对应id的排行榜界面
     *
     * @param leaderboardId 排行榜id
     */
    public void showLeaderboard(String leaderboardId) {
        // Started directly on the context activity with request code 5006; showLeaderboards uses
        // the same code and the same failure event name, so a result handler cannot tell which of
        // the two screens returned.
        LeaderboardsClient leaderboardsClient = getLeaderboardsClient();
        leaderboardsClient.getLeaderboardIntent(leaderboardId)
                .addOnCompleteListener(new OnCompleteListener<Intent>() {
                    @Override
                    public void onComplete(@NonNull Task<Intent> task) {
                        if (task.isSuccessful()) {
                            Activity activity = getContextActivity();
                            activity.startActivityForResult(task.getResult(), 5006);
                        } else {
                            JSONObject header = new JSONObject();
                            try {
                                header.put("status", 0);
                                header.put("data", task.getException().getMessage());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            sendEventToUnity("onDisplayLeaderboardFail", header.toString());
                        }
                    }
                });
    }

    /**
     * 展示所有排行榜界面
     */
    public void showLeaderboards() {
        // Same launch and failure path as showLeaderboard, including request code 5006 and
        // onDisplayLeaderboardFail, but opening the list of all of the game's leaderboards.
        LeaderboardsClient leaderboardsClient = getLeaderboardsClient();
        leaderboardsClient.getAllLeaderboardsIntent()
                .addOnCompleteListener(new OnCompleteListener<Intent>() {
                    @Override
                    public void onComplete(@NonNull Task<Intent> task) {
                        if (task.isSuccessful()) {
                            Activity activity = getContextActivity();
                            activity.startActivityForResult(task.getResult(), 5006);
                        } else {
                            JSONObject header = new JSONObject();
                            try {
                                header.put("status", 0);
                                header.put("data", task.getException().getMessage());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            sendEventToUnity("onDisplayLeaderboardFail", header.toString());
                        }
                    }
                });
    }


    /**
     * 加载排行榜meta信息
     *
     * @param leaderboardId 排行榜id
     * @param forceReload   是否强制重新加载,如果是false 可能从缓存中拿取
     */
    public void loadLeaderboardMetadata(String leaderboardId, boolean forceReload) {
        LeaderboardsClient leaderboardsClient = getLeaderboardsClient();
        // The result here is a single Leaderboard inside AnnotatedData rather than a buffer, so
        // nothing is released after serialization.
        leaderboardsClient.loadLeaderboardMetadata(leaderboardId, forceReload)
                .addOnCompleteListener(new OnCompleteListener<AnnotatedData<Leaderboard>>() {
                    @Override
                    public void onComplete(@NonNull Task<AnnotatedData<Leaderboard>> task) {
                        // getResult().get() unwraps the AnnotatedData and is only evaluated when
                        // the task succeeded.
                        JSONObject header = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult().get()) : task.getException());
                        sendEventToUnity("onLoadLeaderboardMetadataResult", header.toString());
                    }
                });
    }

    /**
     * 加载多个排行榜信息Metadata
     *
     * @param forceReload 是否强制重新加载,如果是false 可能从缓存中拿取
     */
    public void loadLeaderboardMetadatas(boolean forceReload) {
        LeaderboardsClient leaderboardsClient = getLeaderboardsClient();
        leaderboardsClient.loadLeaderboardMetadata(forceReload)
                .addOnCompleteListener(new OnCompleteListener<AnnotatedData<LeaderboardBuffer>>() {
                    @Override
                    public void onComplete(@NonNull Task<AnnotatedData<LeaderboardBuffer>> task) {

                        // A LeaderboardBuffer holds every leaderboard of the game; as with
                        // achievements it is serialized before release, and target is null on
                        // failure so the release is skipped.
                        LeaderboardBuffer target = task.isSuccessful() ? task.getResult().get() : null;

                        JSONObject header = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(target) : task.getException());

                        if (target != null) {
                            target.release();
                        }
                        sendEventToUnity("onLoadLeaderboardMetadatasResult", header.toString());
                    }
                });
    }


    /**
     * 加载Top分数
     *
     * @param leaderboardId         排行榜id
     * @param timeSpan              时间过滤{@link LeaderboardVariant#TIME_SPAN_ALL_TIME} 和 其它
     * @param leaderboardCollection 排行榜集合
     * @param maxResults            每一页的最大结果数
     * @param forceReload           是否强制重新加载,如果是false 可能从缓存中拿取
     */
    public void loadTopScores(final String leaderboardId, int timeSpan, int leaderboardCollection, int maxResults, boolean forceReload) {
        // timeSpan and leaderboardCollection are forwarded unchanged and pick the time window and
        // the public or social collection; maxResults caps the size of the first page.
        LeaderboardsClient leaderboardsClient = getLeaderboardsClient();

        leaderboardsClient.loadTopScores(leaderboardId, timeSpan, leaderboardCollection, maxResults, forceReload)
                .addOnCompleteListener(new OnCompleteListener<AnnotatedData<LeaderboardScores>>() {
                    @Override
                    public void onComplete(@NonNull Task<AnnotatedData<LeaderboardScores>> task) {

                        // LeaderboardScores wraps the leaderboard together with its scores buffer;
                        // target is null when the task failed, which is why the release below is
                        // guarded.
                        LeaderboardScores target = task.isSuccessful() ? task.getResult().get() : null;

                        if (task.isSuccessful()) {
                            // The scores buffer is stored as paging state before the release, so
                            // loadMoreTopScores can later ask for more entries relative to it; a
                            // failed load keeps the previous buffer.
                            topScoresBuffer = target.getScores();
                        }

                        // Built before the release below, for the same reason as in
                        // loadAchievements.
                        JSONObject header = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(target) : task.getException());

                        if (target != null) {
                            target.release();
                        }
                        sendEventToUnity("onLoadTopScoresResult", header.toString());
                    }
                });
    }

    /**
     * 在加载top分数成功后，可以使用这个方法加载下一页
     * <p>
     * 如果top分数没有加载成功({@link #loadTopScores})，将会发送 onLoadTopScoresResult 失败事件
     * <p>
     * 如果是第一次加载，建议调用{@link #loadTopScores}
     *
     * @param maxResults 允许的最大结果
     * @param pageDirect 加载的方向
     */
    public void loadMoreTopScores(int maxResults, int pageDirect) {

        // Paging needs a buffer from an earlier successful loadTopScores; without one the failure
        // goes out under the same onLoadTopScoresResult name a real load uses, with a plain text
        // reason instead of an exception.
        if (topScoresBuffer == null) {
            JSONObject header = JSONUtil.toJSON(false, "you need call loadTopScores before call loadMoreTopScores");
            sendEventToUnity("onLoadTopScoresResult", header.toString());
            return;
        }

        LeaderboardsClient leaderboardsClient = getLeaderboardsClient();
        // pageDirect is passed straight through as the paging direction and maxResults as the page
        // size; the client decides which entries to fetch from the buffer it is given.
        leaderboardsClient.loadMoreScores(topScoresBuffer, maxResults, pageDirect)
                .addOnCompleteListener(new OnCompleteListener<AnnotatedData<LeaderboardScores>>() {
                    @Override
                    public void onComplete(@NonNull Task<AnnotatedData<LeaderboardScores>> task) {
                        LeaderboardScores target = task.isSuccessful() ? task.getResult().get() : null;

                        if (task.isSuccessful()) {
                            // Each successful page replaces the stored buffer, so the next call
                            // pages from the newest result; a failed page leaves the previous
                            // buffer for a retry.
                            topScoresBuffer = target.getScores();
                        }

                        JSONObject header = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(target) : task.getException());

                        if (target != null) {
                            target.release();
                        }
                        sendEventToUnity("onLoadTopScoresResult", header.toString());
                    }
                });
    }

    /**
     * 当前玩家在加载成功后，可以使用这个方法加载下一页
     * <p>
     * 如果以当前玩家为中心的分数没有加载成功({@link #loadPlayerCenteredScores})，将会发送 onLoadPlayerCenteredScoresResult 失败事件
     * <p>
     * 如果是第一次加载，建议调用 {@link #loadPlayerCenteredScores}
     *
     * @param maxResults 允许的最大结果
     * @param pageDirect 加载的方向
     *                   <p>
     *                   -->将会从{@link #playerCenteredScoresBuffer}中拿取数据
     */
    public void loadMorePlayerCenteredScores(int maxResults, int pageDirect) {

        // Mirror of the loadMoreTopScores guard for the player-centered buffer; the failure is
        // sent under onLoadPlayerCenteredScoresResult.
        if (playerCenteredScoresBuffer == null) {
            JSONObject header = JSONUtil.toJSON(false, "you need call loadPlayerCenteredScores before call loadMorePlayerCenteredScores");
            sendEventToUnity("onLoadPlayerCenteredScoresResult", header.toString());
            return;
        }

        LeaderboardsClient leaderboardsClient = getLeaderboardsClient();
        leaderboardsClient.loadMoreScores(playerCenteredScoresBuffer, maxResults, pageDirect)
                .addOnCompleteListener(new OnCompleteListener<AnnotatedData<LeaderboardScores>>() {
                    @Override
                    public void onComplete(@NonNull Task<AnnotatedData<LeaderboardScores>> task) {
                        // Success and failure take separate branches: the success branch stores
                        // the new buffer, serializes, releases and sends, while the failure branch
                        // sends only the exception and keeps the old buffer.
                        if (task.isSuccessful()) {
                            LeaderboardScores target = task.getResult().get();

                            if (task.isSuccessful()) {
                                playerCenteredScoresBuffer = target.getScores();
                            }
                            JSONObject header = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(target) : task.getException());

                            target.release();

                            sendEventToUnity("onLoadPlayerCenteredScoresResult", header.toString());
                        } else {
                            JSONObject header = JSONUtil.toJSON(false, task.getException());
                            sendEventToUnity("onLoadPlayerCenteredScoresResult", header.toString());
                        }
                    }
                });
    }

    /**
     * 加载当前玩家为中心的结果
     *
     * @param leaderboardId         排行榜id
     * @param timeSpan              时间过滤{@link LeaderboardVariant#TIME_SPAN_ALL_TIME} 和 其它
     * @param leaderboardCollection 排行榜集合
     * @param maxResults            每一页的最大结果数
     * @param forceReload           是否强制重新加载,如果是false 可能从缓存中拿取
     */
    public void loadPlayerCenteredScores(final String leaderboardId, int timeSpan, int leaderboardCollection, int maxResults, boolean forceReload) {
        LeaderboardsClient leaderboardsClient = getLeaderboardsClient();

        // Same flow as loadTopScores, except the first page is centered on the signed-in player's
        // rank and the buffer is kept for loadMorePlayerCenteredScores.
        leaderboardsClient.loadPlayerCenteredScores(leaderboardId, timeSpan, leaderboardCollection, maxResults, forceReload)
                .addOnCompleteListener(new OnCompleteListener<AnnotatedData<LeaderboardScores>>() {
                    @Override
                    public void onComplete(@NonNull Task<AnnotatedData<LeaderboardScores>> task) {
                        LeaderboardScores target = task.isSuccessful() ? task.getResult().get() : null;

                        if (task.isSuccessful()) {
                            playerCenteredScoresBuffer = target.getScores();
                        }
                        // Serialized before the release below; both success and failure report
                        // under onLoadPlayerCenteredScoresResult, the same name the paging call
                        // uses.
                        JSONObject header = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(target) : task.getException());

                        if (target != null) {
                            target.release();
                        }
                        sendEventToUnity("onLoadPlayerCenteredScoresResult", header.toString());
                    }
                });
    }


    /**
     * 加载当前玩家得分
     *
     * @param leaderboardId         排行榜id
     * @param timeSpan              时间过滤{@link LeaderboardVariant#TIME_SPAN_ALL_TIME} 和 其它
     * @param leaderboardCollection 排行榜集合
     */
    public void loadCurrentPlayerLeaderboardScore(String leaderboardId, int timeSpan, int leaderboardCollection) {
        LeaderboardsClient leaderboardsClient = getLeaderboardsClient();
        // Loads only the signed-in player's own entry for the given time span and collection; the
        // result is a single LeaderboardScore, so nothing is released.
        leaderboardsClient.loadCurrentPlayerLeaderboardScore(leaderboardId, timeSpan, leaderboardCollection)
                .addOnCompleteListener(new OnCompleteListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onComplete(@NonNull Task<AnnotatedData<LeaderboardScore>> task) {
                        // The event name is onLoadCurrentPlayerScoresResult, which differs from
                        // the method name, so a receiver must listen for that exact string.
                        JSONObject header = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult().get()) : task.getException());
                        sendEventToUnity("onLoadCurrentPlayerScoresResult", header.toString());
                    }
                });
    }

    //----------------------  云保存方法  ---------------------------


    /**
     * 在谷歌服务器上展示当前玩家 保存过的的游戏进度
     *
     * @param title         标题，该标题将会显示在选择器上
     * @param allowAddBtn   是否允许添加保存
     * @param allowDelete   是否允许删除
     * @param maxSnapshots  玩家最大保存数量
     */
    public void showSnapshot(String title, boolean allowAddBtn, boolean allowDelete, int maxSnapshots) {
        SnapshotsClient snapshotsClient = getSnapshotsClient();
        // title is shown on the picker, allowAddBtn and allowDelete turn the create and delete
        // buttons on or off, and maxSnapshots limits how many saved games are listed; on success
        // the picker Intent opens through GoogleProxyActivity with request code 5008.
        snapshotsClient.getSelectSnapshotIntent(title, allowAddBtn, allowDelete, maxSnapshots)
                .addOnCompleteListener(new OnCompleteListener<Intent>() {
                    @Override
                    public void onComplete(@NonNull Task<Intent> task) {
                        if (task.isSuccessful()) {
                            Bundle nb = new Bundle();
                            nb.putParcelable("intent", task.getResult());
                            startActivityForResult(5008, nb);
                        } else {
                            // The failure header is built by hand with status 0 and the exception
                            // message and then sent through GoogleServiceAPI's own
                            // sendEventToUnity rather than this class's, so it does not pass
                            // through the listener null check here.
                            JSONObject header = new JSONObject();
                            try {
                                header.put("status", 0);
                                header.put("data", task.getException().getMessage());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            //通知界面，错误，不显示
                            GoogleServiceAPI.getInstance().sendEventToUnity("onShowSnapshotsResult", header.toString());
                        }
                    }
                });
    }

    /**
     * 加载Metadata
     * <p>
     * 结果通过 onLoadSnapshotMetasResult 事件返回
     *
     * @param forceReload 是否强制重新加载 ,如果是false 可能从缓存中拿取
     */
    public void loadSnapshotMetas(boolean forceReload) {
        SnapshotsClient snapshotsClient = getSnapshotsClient();
        // Loads metadata for every saved game of the player; the buffer is released after
        // serialization, and the release is skipped when the load failed and buffer is null.
        snapshotsClient.load(forceReload)
                .addOnCompleteListener(new OnCompleteListener<AnnotatedData<SnapshotMetadataBuffer>>() {
                    @Override
                    public void onComplete(@NonNull Task<AnnotatedData<SnapshotMetadataBuffer>> task) {

                        SnapshotMetadataBuffer buffer = task.isSuccessful() ? task.getResult().get() : null;

                        JSONObject header = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(buffer) : task.getException());

                        if (buffer != null) {
                            buffer.release();
                        }
                        sendEventToUnity("onLoadSnapshotMetasResult", header.toString());
                    }
                });
    }

    /**
     * 保存数据到谷歌云保存服务器
     *
     * @param fileName
     * @param coverData
     * @param dataPath
     */
    public void saveSnapshot(String fileName, byte[] coverData, final byte[] dataPath) {

        //获取封面图片
        final Bitmap bitmap = BitmapFactory.decodeByteArray(coverData, 0, coverData.length);
        // decodeByteArray returns null for bytes that are not a decodable image, so the save stops
        // before any snapshot is opened and onSaveSnapshotResult reports failure; coverData itself
        // must be non-null because its length is read first.
        if (bitmap == null) {
            JSONObject header = JSONUtil.toJSON(false, "screenshot file not exit " + coverData);
            sendEventToUnity("onSaveSnapshotResult", header.toString());
            return;
        }

        SnapshotsClient snapshotsClient = getSnapshotsClient();
        // true creates the snapshot when fileName has none yet, so the first save under a name and
        // later overwrites take the same path.
        snapshotsClient.open(fileName, true, -1)
                .addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                    @Override
                    public void onComplete(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {

                        if (task.isSuccessful()) {
                            SnapshotsClient.DataOrConflict<Snapshot> result = task.getResult();

                            Snapshot snapshot;
                            // When open reports a conflict, it is resolved with the snapshot taken
                            // from the conflict and this listener runs again on the resolved
                            // snapshot, which is then written and committed.
                            if (result.isConflict()) {
                                //存在冲突，取冲突中的快照
                                SnapshotsClient.SnapshotConflict conflict = result.getConflict();
                                // If the resolve itself comes back with another conflict, this
                                // same branch runs again on that conflict, and a failed resolve
                                // lands in the failure branch below.
                                getSnapshotsClient().resolveConflict(conflict.getConflictId(), conflict.getSnapshot()).addOnCompleteListener(this);
                                return;
                            } else {
                                snapshot = result.getData();
                            }
                            //修改metadata
                            String uploadTime = "Modified: " + Calendar.getInstance().getTime();

                            // The description is "Modified: " followed by the Date.toString text
                            // of the current device time, and the cover is the bitmap decoded
                            // before the open, held as final so this listener can use it; the
                            // contents are then replaced with the bytes of dataPath and committed
                            // together with this metadata change in one commitAndClose.
                            SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                                    .setCoverImage(bitmap)
                                    .setDescription(uploadTime)
                                    .build();


                            // 添加数据
                            snapshot.getSnapshotContents().writeBytes(dataPath);

                            // Commit the operation
                            getSnapshotsClient().commitAndClose(snapshot, metadataChange)
                                    .addOnCompleteListener(new OnCompleteListener<SnapshotMetadata>() {
                                        @Override
                                        public void onComplete(@NonNull Task<SnapshotMetadata> task) {
                                            // On success the committed SnapshotMetadata is
                                            // serialized; onSaveSnapshotResult is the same event
                                            // name used for the cover failure and for an open
                                            // failure.
                                            JSONObject header = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult()) : task.getException());
                                            sendEventToUnity("onSaveSnapshotResult", header.toString());
                                        }
                                    });


                        } else {
                            // Reached when open, or a resolveConflict rerun, fails; isSuccessful
                            // is false here, so the header always marks failure and carries the
                            // exception.
                            JSONObject header = JSONUtil.toJSON(task.isSuccessful(), task.getException());
                            sendEventToUnity("onSaveSnapshotResult", header.toString());
                        }
                    }
                });
    }

    /**
     * 删除云保存中的数据
     *
     * @param fileName 保存时的uniqueName
     */
    public void deleteSnapshot(final String fileName) {
        // delete takes SnapshotMetadata rather than a name, so metadata is loaded first, possibly
        // from cache since forceReload is false, and then searched for a unique name equal to
        // fileName.
        final SnapshotsClient snapshotsClient = getSnapshotsClient();
        snapshotsClient.load(false)
                .addOnCompleteListener(new OnCompleteListener<AnnotatedData<SnapshotMetadataBuffer>>() {
                    @Override
                    public void onComplete(@NonNull Task<AnnotatedData<SnapshotMetadataBuffer>> task) {
                        if (task.isSuccessful()) {
                            SnapshotMetadataBuffer result = task.getResult().get();

                            Iterator<SnapshotMetadata> iterator = result.iterator();

                            boolean findSuc = false;
                            while (iterator.hasNext()) {
                                SnapshotMetadata data = iterator.next();

                                // equals makes the match exact and case-sensitive, and a null
                                // fileName never matches, so it ends as not found. Only the first
                                // match is deleted and the loop stops there; the delete outcome
                                // arrives later from its own listener, while not-found is reported
                                // right after the loop.
                                if (data.getUniqueName().equals(fileName)) {
                                    //找到数据
                                    findSuc = true;

                                    getSnapshotsClient().delete(data)
                                            .addOnCompleteListener(new OnCompleteListener<String>() {
                                                @Override
                                                public void onComplete(@NonNull Task<String> task) {
                                                    JSONObject header = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? task.getResult() : task.getException());
                                                    sendEventToUnity("onDeleteSnapshotResult", header.toString());
                                                }
                                            });
                                    break;
                                }
                            }

                            // The metadata buffer is released whether or not a match was found,
                            // after the search and the delete request have been made.
                            result.release();

                            if (!findSuc) {
                                JSONObject header = JSONUtil.toJSON(false, "delete snapshot fail,no that snapshot find " + fileName);
                                sendEventToUnity("onDeleteSnapshotResult", header.toString());
                            }
                        } else {
                            // Inside this failure branch the ternary always takes the exception
                            // side.
                            JSONObject header = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? task.getResult() : task.getException());
                            sendEventToUnity("onDeleteSnapshotResult", header.toString());
                        }
                    }
                });

    }

    /**
     * 获取存在谷歌云速存中的数据
     *
     * @param filename
     */
    public void getSnapshotContent(String filename) {
        SnapshotsClient snapshotsClient = getSnapshotsClient();
        // Opened with create-if-missing true, so asking for a name with no saved game creates one
        // rather than reporting an error.
        snapshotsClient.open(filename, true, -1)
                .addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                    @Override
                    public void onComplete(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {

                        if (task.isSuccessful()) {

                            SnapshotsClient.DataOrConflict<Snapshot> result = task.getResult();

                            Snapshot snapshot;

                            // On a conflict, the snapshot held in the conflict is read; nothing is
                            // committed here, so the conflict is left for a save to resolve.
                            if (result.isConflict()) {
                                //存在冲突，取冲突中的快照
                                SnapshotsClient.SnapshotConflict conflict = result.getConflict();
                                snapshot = conflict.getSnapshot();
                            } else {
                                snapshot = result.getData();
                            }

                            // Both a missing listener and closed contents end here with
                            // onGetSnapshotFail; when listener is null, sendEventToUnity drops
                            // this event as well, so nothing is reported at all.
                            if (listener == null || snapshot.getSnapshotContents().isClosed()) {
                                sendEventToUnity("onGetSnapshotFail", "read snap data fail,snapshot closed ");
                                return;
                            }
                            // The metadata is serialized to a JSON string while the contents
                            // object is handed over as is, still open; nothing in this method
                            // reads the bytes, commits or discards the snapshot afterwards.
                            String metadata = JSONUtil.toJSON(snapshot.getMetadata()).toString();
                            //返回数据
                            listener.onGetSnapshotData(metadata, snapshot.getSnapshotContents());

                        } else {
                            // The stack trace goes to the log and the exception message is
                            // appended to the event text.
                            task.getException().printStackTrace();
                            sendEventToUnity("onGetSnapshotFail", "read snap data fail with " + task.getException().getMessage());
                        }
                    }
                });
    }


    //------------------- 实时对战 --------------------

    /**
     * 显示查找对手列表
     * <p>
     * 成功时通过 {@link GoogleProxyActivity} 打开选择界面，失败时发送 onSelectRTOpponentsBoxResult 事件
     *
     * @param minPlayers
     * @param maxPlayers
     * @param exclusiveBitMask
     * @param allowAutoMatch
     */
    public void showSelectRTOpponentsBox(int minPlayers, int maxPlayers, long exclusiveBitMask, boolean allowAutoMatch) {

        RealTimeMultiplayerClient realTimeMultiplayerClient = getRealTimeMultiplayerClient();
        // minPlayers and maxPlayers bound how many opponents the picker lets the player choose and
        // allowAutoMatch allows auto-matched slots; the picker opens through GoogleProxyActivity
        // with request code 5009.
        realTimeMultiplayerClient.getSelectOpponentsIntent(minPlayers, maxPlayers, allowAutoMatch)
                .addOnCompleteListener(new OnCompleteListener<Intent>() {
                    @Override
                    public void onComplete(@NonNull Task<Intent> task) {
                        if (task.isSuccessful()) {
                            Bundle nb = new Bundle();
                            nb.putParcelable("intent", task.getResult());

                            startActivityForResult(5009, nb);
                        } else {
                            JSONObject header = new JSONObject();
                            try {
                                header.put("status", 0);
                                header.put("data", task.getException().getMessage());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            sendEventToUnity("onSelectRTOpponentsBoxResult", header.toString());
                        }

                    }
                });

    }

    /**
     * 创建游戏房间
     *
     * @param minAutoMatchPlayers 自动匹配对手的最小值
     * @param maxAutoMatchPlayers 自动匹配对手的最大值
     * @param exclusiveBitMask    对手必须唯一性
     * @see RoomConfig#createAutoMatchCriteria(int, int, long)
     */
    public void createRTGameRoom(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
        // Delegates with null invited players, so the built room config carries auto-match
        // criteria only.
        createRTGameRoom(minAutoMatchPlayers, maxAutoMatchPlayers, exclusiveBitMask, null);
    }

    /**
     * 根据参数 创建游戏房间
     *
     * @param minAutoMatchPlayers 自动匹配对手的最小值
     * @param maxAutoMatchPlayers 自动匹配对手的最大值
     * @param exclusiveBitMask    对手必须唯一性
     * @param invitedPlayerIds    邀请的对手
     * @see RoomConfig#createAutoMatchCriteria(int, int, long)
     */
    public void createRTGameRoom(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask, String[] invitedPlayerIds) {
        // 设置自动match创建房间
        Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(minAutoMatchPlayers, maxAutoMatchPlayers, exclusiveBitMask);

        // One RealTimeMessageHandler, given this instance, serves as both the message listener and
        // the room status callback; a new one is made for every room created.
        RealTimeMessageHandler internalListener = new RealTimeMessageHandler(this);

        // The criteria Bundle asks for between minAutoMatchPlayers and maxAutoMatchPlayers
        // auto-matched opponents, so for example 1 and 3 let the service add one to three players;
        // a non-zero exclusiveBitMask keeps players whose masks overlap out of the same room.
        // MyRoomUpdateCallback receives the lifecycle outcomes.
        RoomConfig.Builder builder = RoomConfig.builder(new MyRoomUpdateCallback())
                .setOnMessageReceivedListener(internalListener)
                .setRoomStatusUpdateCallback(internalListener)
                .setAutoMatchCriteria(autoMatchCriteria);

        // Invited ids are added only when given; JSONUtil.arrayToList turns the array into the
        // list form addPlayersToInvite takes.
        if (invitedPlayerIds != null) {
            //邀请的对手
            builder.addPlayersToInvite(JSONUtil.arrayToList(invitedPlayerIds));
        }

        RoomConfig roomConfig = builder.build();

        RealTimeMultiplayerClient client = getRealTimeMultiplayerClient();
        // The outcome is reported through MyRoomUpdateCallback.onRoomCreated, which stores the
        // room and sends onRoomCreatedSuccess or onRoomCreatedFail on the real-time channel.
        client.create(roomConfig);

    }

    /**
     * An inner, non-static class, so its callbacks write to this instance's rooms map and send
     * through sendRTEventToUnity. Status 0 with a room counts as success: successful create, join
     * and connect put the Room under its id, replacing any earlier entry for that id, and a
     * successful leave removes it. Failures send a JSON object with the status code itself under
     * "status" and the room, which may be null, under "data".
     */
    class MyRoomUpdateCallback extends RoomUpdateCallback {
        /**
         * 当房间创建完后，将会调用这个方法
         * <p>
         * 当方法调用成功后，会在这里对创建的房间进行保存
         *
         * @param statusCode {@link com.google.android.gms.games.multiplayer.realtime.RoomStatusCodes}
         * @param room       不为null 当且仅当statusCode==0
         */
        @Override
        public void onRoomCreated(int statusCode, @Nullable Room room) {
            // A success code paired with a null room is treated as a failure and reported with
            // status 0 under onRoomCreatedFail.
            if (statusCode == 0 && room != null) {
                rooms.put(room.getRoomId(), room);
                sendRTEventToUnity("onRoomCreatedSuccess", JSONUtil.toJSON(room).toString());
            } else {
                JSONObject data = new JSONObject();
                try {
                    data.put("data", JSONUtil.toJSON(room));
                    data.put("status", statusCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendRTEventToUnity("onRoomCreatedFail", data.toString());
            }
        }

        @Override
        public void onJoinedRoom(int statusCode, @Nullable Room room) {
            // Joining, as done by acceptRTInvite, stores the room the same way, so
            // showRTWaitingRoom can find it afterwards.
            if (statusCode == 0 && room != null) {
                rooms.put(room.getRoomId(), room);
                sendRTEventToUnity("onJoinedRoomSuccess", JSONUtil.toJSON(room).toString());
            } else {
                JSONObject data = new JSONObject();
                try {
                    data.put("data", JSONUtil.toJSON(room));
                    data.put("status", statusCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendRTEventToUnity("onJoinedRoomFail", data.toString());
            }

        }

        @Override
        public void onLeftRoom(int statusCode, @NonNull String roomId) {
            // On success only the id is sent, as plain text rather than JSON, and the room is then
            // dropped from rooms, so showRTWaitingRoom no longer finds it.
            if (statusCode == 0 && roomId != null) {
                sendRTEventToUnity("onLeftRoomSuccess", roomId);
                rooms.remove(roomId);
            } else {
                JSONObject data = new JSONObject();
                try {
                    data.put("data", roomId);
                    data.put("status", statusCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendRTEventToUnity("onLeftRoomFail", data.toString());
            }
        }

        @Override
        public void onRoomConnected(int statusCode, @Nullable Room room) {
            if (statusCode == 0 && room != null) {
                // This put replaces the Room object stored earlier by create or join for the same
                // id with the one given here.
                rooms.put(room.getRoomId(), room);
                sendRTEventToUnity("onRoomConnectedSuccess", JSONUtil.toJSON(room).toString());
            } else {
                JSONObject data = new JSONObject();
                try {
                    data.put("data", JSONUtil.toJSON(room));
                    data.put("status", statusCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendRTEventToUnity("onRoomConnectedFail", data.toString());
            }
        }
    }


    /**
     * 退出对应的房间
     *
     * @param roomId 必须是已经创建或加入的房间，否则无效
     */
    public void leaveRTRoom(String roomId) {
        // leave takes a RoomConfig, so one is built with the same callback wiring as create but
        // without auto-match criteria; its MyRoomUpdateCallback then receives onLeftRoom and
        // removes roomId from rooms. rooms is not consulted first, so any id is passed on to the
        // client as given.
        RealTimeMessageHandler internalListener = new RealTimeMessageHandler(this);

        RoomConfig.Builder builder = RoomConfig.builder(new MyRoomUpdateCallback())
                .setOnMessageReceivedListener(internalListener)
                .setRoomStatusUpdateCallback(internalListener);

        RealTimeMultiplayerClient client = getRealTimeMultiplayerClient();
        client.leave(builder.build(), roomId);
    }

    /**
     * 显示对应的游戏等待界面
     *
     * @param roomId           必须是已经创建,或加入的房间，否则无效
     * @param minParticipantCt 最小参与的用户
     */
    public void showRTWaitingRoom(String roomId, int minParticipantCt) {
        // The room must already be in rooms, which only happens after a successful onRoomCreated,
        // onJoinedRoom or onRoomConnected; otherwise a failure with status 0 is sent on the
        // general channel, not the real-time one.
        Room room = rooms.get(roomId);
        if (room == null) {
            JSONObject data = new JSONObject();
            try {
                data.put("status", 0);
                data.put("data", "room not found for id " + roomId + " ,create room or join other room ");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendEventToUnity("onRTRoomWaitingResult", data.toString());
            return;
        }

        RealTimeMultiplayerClient client = getRealTimeMultiplayerClient();
        // minParticipantCt is passed to getWaitingRoomIntent as the number of participants needed
        // before the waiting room lets play start; the screen opens through GoogleProxyActivity
        // with request code 5011.
        client.getWaitingRoomIntent(room, minParticipantCt)
                .addOnCompleteListener(new OnCompleteListener<Intent>() {
                    @Override
                    public void onComplete(@NonNull Task<Intent> task) {
                        if (task.isSuccessful()) {
                            Bundle nb = new Bundle();
                            nb.putParcelable("intent", task.getResult());
                            startActivityForResult(5011, nb);
                        } else {
                            JSONObject header = new JSONObject();
                            try {
                                header.put("status", 0);
                                header.put("data", task.getException().getMessage());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            sendEventToUnity("onRTRoomWaitingResult", header.toString());
                        }
                    }
                });
    }

    /**
     * 接受邀请
     *
     * @param invitationId
     */
    public void acceptRTInvite(final String invitationId) {
        // This local named listener shadows the listener field, which is left untouched; the
        // handler is wired as in createRTGameRoom, and setInvitationIdToAccept turns the config
        // into a join whose outcome arrives in onJoinedRoom.
        RealTimeMessageHandler listener = new RealTimeMessageHandler(this);

        RoomConfig.Builder builder = RoomConfig.builder(new MyRoomUpdateCallback())
                .setOnMessageReceivedListener(listener)
                .setRoomStatusUpdateCallback(listener);

        builder.setInvitationIdToAccept(invitationId);


        RealTimeMultiplayerClient client = getRealTimeMultiplayerClient();
        client.join(builder.build());
    }

    /**
     * 隐藏邀请，但不拒绝
     *
     * @param invitationId
     */
    public void dismissRTInvitation(String invitationId) {
        // No completion listener is attached, so neither dismissRTInvitation nor
        // declineRTInvitation sends any event.
        RealTimeMultiplayerClient client = getRealTimeMultiplayerClient();
        client.dismissInvitation(invitationId);
    }

    /**
     * 拒绝加入游戏
     *
     * @param invitationId
     */
    public void declineRTInvitation(String invitationId) {
        RealTimeMultiplayerClient client = getRealTimeMultiplayerClient();
        client.declineInvitation(invitationId);
    }

    /**
     * 加载未查看的的RT邀请
     *
     * 结果通过 onLoadRTInvitationsResult 事件返回
     */

    public void loadRTInvitations() {
        // Loads pending invitations through InvitationsClient; the buffer is serialized into the
        // header and only then released, and only on success.
        InvitationsClient client = Games.getInvitationsClient(getContextActivity(), getSignInAccount());
        client.loadInvitations()
                .addOnCompleteListener(new OnCompleteListener<AnnotatedData<InvitationBuffer>>() {
                    @Override
                    public void onComplete(@NonNull final Task<AnnotatedData<InvitationBuffer>> task) {
                        // getResult().get() is evaluated twice, once here to serialize and once
                        // below to release, and both give the buffer held by the same
                        // AnnotatedData.
                        JSONObject header = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult().get()) : task.getException());
                        if (task.isSuccessful()) {
                            task.getResult().get().release();
                        }
                        sendEventToUnity("onLoadRTInvitationsResult", header.toString());
                    }
                });
    }

    /**
     * 发送可靠消息
     *
     * @param messageData
     * @param roomId
     * @param recipientParticipantId
     */
    public void sendReliableMessage(byte[] messageData, String roomId, String recipientParticipantId) {
        RealTimeMultiplayerClient client = getRealTimeMultiplayerClient();
        // The callback reports the delivery status code, the message's token id and the recipient;
        // the header is always built with success true, so a failed delivery shows only as a
        // non-zero statusCode inside data.
        client.sendReliableMessage(messageData, roomId, recipientParticipantId,
                new RealTimeMultiplayerClient.ReliableMessageSentCallback() {
                    @Override
                    public void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId) {

                        JSONObject data = new JSONObject();
                        try {
                            data.put("statusCode", statusCode);
                            data.put("tokenId", tokenId);
                            data.put("recipientParticipantId", recipientParticipantId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        JSONObject header = JSONUtil.toJSON(true, data);

                        sendEventToUnity("onReliableMessageSentResult", header.toString());
                    }
                });
    }

    /**
     * 不保证发送的到达性
     *
     * @param messageData
     * @param roomId
     * @param recipientParticipantId
     */
    public void sendUnreliableMessage(byte[] messageData, String roomId, String recipientParticipantId) {
        RealTimeMultiplayerClient client = getRealTimeMultiplayerClient();
        // Unreliable sends complete with no payload, so success is reported as the text "success";
        // all three unreliable variants use onUnreliableMessageSentResult, so the event name does
        // not tell which call finished.
        client.sendUnreliableMessage(messageData, roomId, recipientParticipantId)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        JSONObject header = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? "success" : task.getException());

                        sendEventToUnity("onUnreliableMessageSentResult", header.toString());
                    }
                });
    }

    /**
     * 发送不可靠消息给多个人
     *
     * @param messageData
     * @param roomId
     * @param recipientParticipantIds
     */
    public void sendUnreliableMessages(byte[] messageData, String roomId, String[] recipientParticipantIds) {
        // Arrays.asList wraps the id array as a fixed-size list backed by it; a null array throws
        // here before anything is sent.
        List<String> list = Arrays.asList(recipientParticipantIds);

        RealTimeMultiplayerClient client = getRealTimeMultiplayerClient();
        client.sendUnreliableMessage(messageData, roomId, list)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        JSONObject header = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? "success" : task.getException());

                        sendEventToUnity("onUnreliableMessageSentResult", header.toString());
                    }
                });
    }

    /**
     * 发送不可靠的消息给房间里面的其他人
     *
     * @param messageData 数据
     * @param roomId      房间
     */
    public void sendUnreliableMessageToOthers(byte[] messageData, String roomId) {
        RealTimeMultiplayerClient client = getRealTimeMultiplayerClient();
        // Sends to every other participant in roomId, with the same "success" payload and event
        // name as the other unreliable sends.
        client.sendUnreliableMessageToOthers(messageData, roomId)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        JSONObject header = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? "success" : task.getException());

                        sendEventToUnity("onUnreliableMessageSentResult", header.toString());
                    }
                });
    }

    //---------------  turnbased  -----------------


    /**
     * 显示查找对手列表
     * <p>
     * 成功时通过 {@link GoogleProxyActivity} 打开选择界面，失败时发送 onInviteTurnbasedPlayerResult 事件
     *
     * @param minPlayers
     * @param maxPlayers
     * @param allowAutoMatch
     */
    public void showSelectTurnbasedOpponentsBox(int minPlayers, int maxPlayers, boolean allowAutoMatch) {

        TurnBasedMultiplayerClient turnBasedMultiplayerClient = getTurnBasedMultiplayerClient();
        // Same picker flow as the real-time one but from TurnBasedMultiplayerClient, opened
        // through GoogleProxyActivity with request code 5012; failure sends
        // onInviteTurnbasedPlayerResult with status 0 and the exception message.
        turnBasedMultiplayerClient.getSelectOpponentsIntent(minPlayers, maxPlayers, allowAutoMatch)
                .addOnCompleteListener(new OnCompleteListener<Intent>() {
                    @Override
                    public void onComplete(@NonNull Task<Intent> task) {
                        if (task.isSuccessful()) {
                            Bundle nb = new Bundle();
                            nb.putParcelable("intent", task.getResult());

                            startActivityForResult(5012, nb);
                        } else {
                            JSONObject header = new JSONObject();
                            try {
                                header.put("status", 0);
                                header.put("data", task.getException().getMessage());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            sendEventToUnity("onInviteTurnbasedPlayerResult", header.toString());
                        }
                    }
                });

    }

    /**
     * 创建Turnbase游戏
     *
     * @param minAutoMatchPlayers 自动匹配的最小值
     * @param maxAutoMatchPlayers 自动匹配的最大值
     * @param invitedPlayerIds    指定邀请成员的用户
     */
    public void createTurnbasedMatch(int minAutoMatchPlayers, int maxAutoMatchPlayers, String[] invitedPlayerIds) {
        // The config is built from two optional parts, invited players and auto-match criteria.
        TurnBasedMatchConfig.Builder builder = TurnBasedMatchConfig.builder();

        if (invitedPlayerIds != null) {
            builder.addInvitedPlayers(JSONUtil.arrayToList(invitedPlayerIds));
        }

        // Auto-match criteria are set only when minAutoMatchPlayers is above zero, always with an
        // exclusive mask of 0. For example (0, 0, ["p1"]) creates a match with only the invited
        // player, (1, 1, null) asks for one auto-matched opponent, and (0, 0, null) sets neither
        // part.
        if (minAutoMatchPlayers > 0) {
            //有自动匹配对手
            Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(minAutoMatchPlayers, maxAutoMatchPlayers, 0);
            builder.setAutoMatchCriteria(autoMatchCriteria);
        }

        TurnBasedMultiplayerClient client = getTurnBasedMultiplayerClient();
        client.createMatch(builder.build())
                .addOnCompleteListener(new OnCompleteListener<TurnBasedMatch>() {
                    @Override
                    public void onComplete(@NonNull Task<TurnBasedMatch> task) {
                        // On success the created match is sent as JSON; its match id is what the
                        // other turn-based calls below take.
                        JSONObject header = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult()) : task.getException());
                        sendEventToUnity("onInitiateTurnbasedMatchResult", header.toString());
                    }
                });
    }

    /**
     * 取消游戏
     *
     * @param matchId
     */
    public void cancelTurnBasedMatch(String matchId) {
        TurnBasedMultiplayerClient client = getTurnBasedMultiplayerClient();
        client.cancelMatch(matchId)
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // cancelMatch completes with a String, which is passed as data unchanged
                        // on success.
                        JSONObject header = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? task.getResult() : task.getException());
                        sendEventToUnity("onCancelTurnbasedMatchResult", header.toString());
                    }
                });
    }

    /**
     * 隐藏该游戏
     *
     * @param matchId
     */
    public void dismissTurnBasedMatch(String matchId) {
        TurnBasedMultiplayerClient client = getTurnBasedMultiplayerClient();
        client.dismissMatch(matchId)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // dismissMatch completes without a value, so success carries the text
                        // "success".
                        JSONObject header = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? "success" : task.getException());
                        sendEventToUnity("onDismissTurnbasedMatchResult", header.toString());
                    }
                });
    }

    /**
     * 完成turn-based 游戏
     *
     * @param matchId   turn-based 游戏id
     * @param matchData 游戏的数据
     */
    public void finishTurnbasedMatch(String matchId, byte[] matchData) {

        // One listener serves both finish variants, so both report onFinishTurnbasedMatchResult
        // with the updated match.
        OnCompleteListener<TurnBasedMatch> listener = new OnCompleteListener<TurnBasedMatch>() {
            @Override
            public void onComplete(@NonNull Task<TurnBasedMatch> task) {
                JSONObject header = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult()) : task.getException());
                sendEventToUnity("onFinishTurnbasedMatchResult", header.toString());
            }
        };

        // With data, the match is finished with that data and an empty ParticipantResult array, so
        // no per-player results are sent; with null data only the match id is passed.
        if (matchData != null) {
            getTurnBasedMultiplayerClient().finishMatch(matchId, matchData, new ParticipantResult[0])
                    .addOnCompleteListener(listener);
        } else {
            getTurnBasedMultiplayerClient().finishMatch(matchId)
                    .addOnCompleteListener(listener);
        }
    }

    /**
     * 完全离开turnbase 游戏
     *
     * @param matchId
     */
    public void leaveTurnBasedMatch(String matchId) {
        TurnBasedMultiplayerClient client = getTurnBasedMultiplayerClient();
        // leaveTurnBasedMatch and leaveMatchDuringTurn both report under
        // onLeaveTurnBaseMatchResult, so the event name does not tell which one finished.
        client.leaveMatch(matchId)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        JSONObject header = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? "success" : task.getException());
                        sendEventToUnity("onLeaveTurnBaseMatchResult", header.toString());
                    }
                });
    }

    /**
     * 轮到你却走了
     *
     * @param matchId
     * @param pendingParticipantId
     */
    public void leaveMatchDuringTurn(String matchId, String pendingParticipantId) {
        TurnBasedMultiplayerClient client = getTurnBasedMultiplayerClient();
        // Used when it is the player's own turn: the turn passes to pendingParticipantId as the
        // player leaves.
        client.leaveMatchDuringTurn(matchId, pendingParticipantId)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        JSONObject header = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? "success" : task.getException());
                        sendEventToUnity("onLeaveTurnBaseMatchResult", header.toString());
                    }
                });
    }


    /**
     * 加载Turn-based 游戏
     *
     * @param matchId
     */
    public void loadTurnBasedMatch(String matchId) {
        TurnBasedMultiplayerClient client = getTurnBasedMultiplayerClient();
        // loadMatch yields AnnotatedData around a single match, unwrapped with get() and
        // serialized; there is no buffer to release.
        client.loadMatch(matchId)
                .addOnCompleteListener(new OnCompleteListener<AnnotatedData<TurnBasedMatch>>() {
                    @Override
                    public void onComplete(@NonNull Task<AnnotatedData<TurnBasedMatch>> task) {
                        JSONObject header = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult().get()) : task.getException());
                        sendEventToUnity("onLoadTurnBasedMatchResult", header.toString());
                    }
                });
    }

    /**
     * 加载所有的Turn-based 游戏
     * <p>
     * {@link TurnBasedMatch#MATCH_TURN_STATUS_THEIR_TURN} 他们的游戏回合
     * <p>
     * {@link TurnBasedMatch#MATCH_TURN_STATUS_MY_TURN}  自己的游戏回合
     * <p>
     * {@link TurnBasedMatch#MATCH_TURN_STATUS_COMPLETE} 游戏已完成，用户可以查看
     *
     * @param matchFilter    邀请的排序方式
     * @param match_statuses 要加载的回合状态
     */
    public void loadTurnBasedMatches(final int matchFilter, int[] match_statuses) {
        // match_statuses lists which turn statuses to load and matchFilter is passed through as
        // the invitation sort order; the LoadMatchesResponse is released after serialization, on
        // success only.
        getTurnBasedMultiplayerClient().loadMatchesByStatus(matchFilter, match_statuses)
                .addOnCompleteListener(new OnCompleteListener<AnnotatedData<LoadMatchesResponse>>() {
                    @Override
                    public void onComplete(@NonNull Task<AnnotatedData<LoadMatchesResponse>> task) {
                        JSONObject header = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult().get()) : task.getException());
                        if (task.isSuccessful()) {
                            task.getResult().get().release();
                        }
                        sendEventToUnity("onLoadTurnbasedMatchesResult", header.toString());
                    }
                });
    }

    /**
     * 以相同的id 开始turn—based 游戏
     *
     * @param matchId 要开始的 turn—based 游戏id
     */
    public void rematchTurnBased(String matchId) {
        // rematch starts a new match with the participants of the finished one; the new match is
        // sent as JSON.
        getTurnBasedMultiplayerClient().rematch(matchId)
                .addOnCompleteListener(new OnCompleteListener<TurnBasedMatch>() {
                    @Override
                    public void onComplete(@NonNull Task<TurnBasedMatch> task) {
                        JSONObject header = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult()) : task.getException());
                        sendEventToUnity("onRematchTurnBasedResult", header.toString());
                    }
                });
    }

    /**
     * 结束自己的回合 转到其他人游戏
     * <p>
     * 当turn结束后，用户已经等待其他用户的回合，直到用户加入进来
     *
     * @param matchId              必须是自己所在的游戏
     * @param matchData            游戏的数据
     * @param pendingParticipantId 下一个回合要参与的用户id
     */
    public void takeTurn(String matchId, byte[] matchData, String pendingParticipantId) {
        // matchData becomes the match's data and pendingParticipantId the next player; the updated
        // match comes back as JSON.
        getTurnBasedMultiplayerClient().takeTurn(matchId, matchData, pendingParticipantId)
                .addOnCompleteListener(new OnCompleteListener<TurnBasedMatch>() {
                    @Override
                    public void onComplete(@NonNull Task<TurnBasedMatch> task) {
                        JSONObject header = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult()) : task.getException());
                        sendEventToUnity("onTakeTurnResult", header.toString());
                    }
                });
    }

    /**
     * 接收邀请
     *
     * @param invitationId
     */
    public void acceptTurnBasedInvitation(String invitationId) {
        // On success the accepted match is sent as JSON, giving the receiver the match id for
        // takeTurn.
        getTurnBasedMultiplayerClient().acceptInvitation(invitationId)
                .addOnCompleteListener(new OnCompleteListener<TurnBasedMatch>() {
                    @Override
                    public void onComplete(@NonNull Task<TurnBasedMatch> task) {
                        JSONObject header = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult()) : task.getException());
                        sendEventToUnity("onAcceptTurnBasedInvitationResult", header.toString());
                    }
                });
    }

    /**
     * 拒绝加入游戏
     *
     * @param invitationId
     */
    public void declineTurnBasedInvitation(String invitationId) {
        // Unlike the real-time decline, this one reports its outcome, with "success" as data.
        getTurnBasedMultiplayerClient().declineInvitation(invitationId)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        JSONObject header = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? "success" : task.getException());
                        sendEventToUnity("onDeclineTurnbasedInvitationResult", header.toString());
                    }
                });
    }

    /**
     * 隐藏邀请框，但不做出回应
     *
     * @param invitationId
     */
    public void dismissTurnBasedInvitation(String invitationId) {
        // Reports its outcome with "success" as data, unlike dismissRTInvitation, which sends
        // nothing.
        getTurnBasedMultiplayerClient().dismissInvitation(invitationId)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        JSONObject header = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? "success" : task.getException());
                        sendEventToUnity("onDismissTurnBasedInvitationResult", header.toString());
                    }
                });
    }

    /**
     * 显示邀请箱
     */
    public void showTurnbasedInvitationBox() {
        TurnBasedMultiplayerClient client = getTurnBasedMultiplayerClient();
        // The turn-based inbox opens through GoogleProxyActivity with request code 5013; only
        // failures produce an event here.
        client.getInboxIntent().addOnCompleteListener(new OnCompleteListener<Intent>() {
            @Override
            public void onComplete(@NonNull Task<Intent> task) {
                if (task.isSuccessful()) {
                    Bundle nb = new Bundle();
                    nb.putParcelable("intent", task.getResult());
                    startActivityForResult(5013, nb);
                } else {
                    JSONObject header = new JSONObject();
                    try {
                        header.put("status", 0);
                        header.put("data", task.getException().getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    sendEventToUnity("onShowTurnbasedInvitationInboxResult", header.toString());
                }
            }
        });

    }

    //------------------------------ 游戏事件 -----------------------

    /**
     * 事件加添
     *
     * @param eventId          事件id
     * @param incrementAmounts 事件的数量
     */
    public void incrementEvent(String eventId, int incrementAmounts) {
        // No completion listener is attached, so no event is sent; incrementAmounts is added to
        // the event's count.
        Games.getEventsClient(getContextActivity(), getSignInAccount())
                .increment(eventId, incrementAmounts);
    }

    /**
     * 加载事件,结果通过 onLoadEventResult 事件返回
     *
     * @param forceReload 如果是false 可能从缓存中拿取
     */
    public void loadEvent(boolean forceReload) {
        // loadEvent and loadEventByIds both report under onLoadEventResult; the EventBuffer is
        // released after serialization, on success only.
        Games.getEventsClient(getContextActivity(), getSignInAccount())
                .load(forceReload).addOnCompleteListener(new OnCompleteListener<AnnotatedData<EventBuffer>>() {
            @Override
            public void onComplete(@NonNull Task<AnnotatedData<EventBuffer>> task) {
                JSONObject header = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult().get()) : task.getException());
                if (task.isSuccessful()) {
                    task.getResult().get().release();
                }
                sendEventToUnity("onLoadEventResult", header.toString());
            }
        });
    }

    /**
     * 按id加载事件,结果通过 onLoadEventResult 事件返回
     *
     * @param forceReload 如果是false 可能从缓存中拿取
     */
    public void loadEventByIds(boolean forceReload, String[] eventIds) {
        // Only the events whose ids are in eventIds are loaded; the result shape and event name
        // match loadEvent.
        Games.getEventsClient(getContextActivity(), getSignInAccount())
                .loadByIds(forceReload, eventIds).addOnCompleteListener(new OnCompleteListener<AnnotatedData<EventBuffer>>() {
            @Override
            public void onComplete(@NonNull Task<AnnotatedData<EventBuffer>> task) {

                JSONObject header = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult().get()) : task.getException());
                if (task.isSuccessful()) {
                    task.getResult().get().release();
                }
                sendEventToUnity("onLoadEventResult", header.toString());
            }
        });
    }


    //---------------------  游戏统计 -------------------------------


    /**
     * 加载游戏统计
     *
     * @param forceReload
     */
    public void loadGameStates(boolean forceReload) {
        // PlayerStats is a single object rather than a buffer, so nothing is released; the result
        // is sent under onLoadStatsResult.
        Games.getPlayerStatsClient(getContextActivity(), getSignInAccount())
                .loadPlayerStats(forceReload).addOnCompleteListener(
                new OnCompleteListener<AnnotatedData<PlayerStats>>() {
                    @Override
                    public void onComplete(@NonNull Task<AnnotatedData<PlayerStats>> task) {

                        JSONObject header = JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult().get()) : task.getException());
                        sendEventToUnity("onLoadStatsResult", header.toString());

                    }
                });
    }

    //-----------------------------------------------------------------------------------------------------

    protected void sendEventToUnity(String method, String data) {
        // Events are dropped without error while listener is null, so results of calls made before
        // setListener are lost for good.
        if (listener != null) {
            listener.onGameEvent(method, data);
        }
    }

    protected void sendRTEventToUnity(String method, String data) {
        // Same rule for the real-time channel: nothing is queued while rtlistener is null.
        if (rtlistener != null) {
            rtlistener.onGameEvent(method, data);
        }
    }

    //------------------------------------------------------------------

    /**
     * 通过 {@link GoogleProxyActivity} 打开页面
     *
     * @param requestCode 请求码
     * @param paramsOnNextActivity 传给下一个页面的参数
     */
    protected void startActivityForResult(int requestCode, Bundle paramsOnNextActivity) {
        // This class's own method, not Activity.startActivityForResult: it builds an explicit
        // Intent to GoogleProxyActivity, putting the request code under "REQUEST_CODE_KEY" and the
        // optional Bundle, which callers fill with the Play Games Intent under "intent", under
        // "REQUEST_CODE_BUNDLE".
        Intent intent = new Intent();
        intent.setClass(getContextActivity(), GoogleProxyActivity.class);
        intent.putExtra("REQUEST_CODE_KEY", requestCode);
        if (paramsOnNextActivity != null)
            intent.putExtra("REQUEST_CODE_BUNDLE", paramsOnNextActivity);

        // The same request code is used to start the proxy, so the context activity sees it again
        // in its own onActivityResult when the proxy finishes.
        getContextActivity().startActivityForResult(intent, requestCode);
    }

}
