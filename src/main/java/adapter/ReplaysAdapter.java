package adapter;

import controller.MenuController;

import java.util.ArrayList;

import model.tv.ReplayModel;

//-----Replays are games played earlier: game rows that play as "replay"-----
public class ReplaysAdapter extends GamesAdapter {

    public ReplaysAdapter(ArrayList<ReplayModel> list, MenuController.RVOnClickListener listener) {
        super(list, listener, "replay");
    }
}
