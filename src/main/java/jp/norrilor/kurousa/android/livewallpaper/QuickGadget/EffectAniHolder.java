/*
 * Plays effects one after another. start selects the first, and draw runs the current one while it
 * is active and moves on once it ends. Effects must be started elsewhere; an unstarted or null
 * entry holds the sequence in place.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import java.util.ArrayList;

public class EffectAniHolder {

	private ArrayList<EffectBase> mEffectList = null;
	private int mIndex = -1;


	public EffectAniHolder(){
		mEffectList = new ArrayList<EffectBase>();
	}

	public void add(EffectBase efc){
		mEffectList.add(efc);
	}

	public void start(){
		mIndex = 0;
	}

	public void draw(){

		//アニメーションが開始されていない場合は何もしない
		if(mIndex < 0 || mIndex > mEffectList.size()-1)return;

		EffectBase efc = mEffectList.get(mIndex);

		if(efc == null) return;

		if(efc.isDoing()){
			efc.draw();
		}else if(efc.isEnd()){
			mIndex++;
			return;
		}else{
			return;
		}
	}
}
