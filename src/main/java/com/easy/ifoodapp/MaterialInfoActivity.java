/*
 * Shows the full nutrient profile of one food material. onCreate inflates the detail layout and
 * rebuilds a MaterialOriginDO from the JSON string carried by the launching Intent. It then copies
 * each getter's value into its matching TextView. The object is decoded once per creation and kept
 * in xdo, and nothing is written back to it.
 */
package com.easy.ifoodapp;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.easy.ifoodapp.xdo.MaterialOriginDO;
import com.google.gson.Gson;

public class MaterialInfoActivity extends AppCompatActivity {
	/**
	 * Set in onCreate before any view is filled; every setText call at the end of onCreate reads
	 * from this one decoded object.
	 */
	private MaterialOriginDO xdo;
	private TextView name;
	private TextView type;
	private TextView energy;
	private TextView protein;
	private TextView fat;
	private TextView carbohydrate;
	private TextView fibrin;
	private TextView va;
	private TextView vc;
	private TextView ve;
	private TextView carotene;
	private TextView cholesterol;
	private TextView vb1;
	private TextView vb2;
	private TextView vb3;
	private TextView k;
	private TextView na;
	private TextView ca;
	private TextView mg;
	private TextView fe;
	private TextView mn;
	private TextView zn;
	private TextView cu;
	private TextView p;
	private TextView se;
	private TextView re;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_materialinfo);
		// Decoding happens after setContentView but before the lookups, so the object exists
		// before the binding block runs; a failure here stops the screen before any text is set.
		xdo = getData();
		name = (TextView) findViewById(R.id.material_name);
		type = (TextView) findViewById(R.id.material_type);
		energy = (TextView) findViewById(R.id.material_energy);
		protein = (TextView) findViewById(R.id.material_protein);
		fat = (TextView) findViewById(R.id.material_fat);
		carbohydrate = (TextView) findViewById(R.id.material_carbohydrate);
		fibrin = (TextView) findViewById(R.id.material_fibrin);

//		维生素
		va = (TextView) findViewById(R.id.material_va);
		carotene = (TextView) findViewById(R.id.material_carotene);
		re = (TextView) findViewById(R.id.material_re);
		vb1 = (TextView) findViewById(R.id.material_vb1);
		vb2 = (TextView) findViewById(R.id.material_vb2);
		vb3 = (TextView) findViewById(R.id.material_vb3);
		vc = (TextView) findViewById(R.id.material_vc);
		ve = (TextView) findViewById(R.id.material_ve);
//		其他
		cholesterol = (TextView) findViewById(R.id.material_cholesterol);
		k = (TextView) findViewById(R.id.material_k);
		na = (TextView) findViewById(R.id.material_na);
		ca = (TextView) findViewById(R.id.material_ca);
		mg = (TextView) findViewById(R.id.material_mg);
		fe = (TextView) findViewById(R.id.material_fe);
		mn = (TextView) findViewById(R.id.material_mn);
		zn = (TextView) findViewById(R.id.material_zn);
		cu = (TextView) findViewById(R.id.material_cu);
		p = (TextView) findViewById(R.id.material_p);
		se = (TextView) findViewById(R.id.material_se);

		// Values are shown exactly as the getters return them, with no formatting, rounding or
		// unit added here. A new nutrient needs three matching changes: a field, a findViewById
		// lookup for its layout id, and a setText line here.
		name.setText(xdo.getName());
		type.setText(xdo.getType());
		energy.setText(xdo.getEnergy());
		protein.setText(xdo.getProtein());
		fat.setText(xdo.getFat());
		carbohydrate.setText(xdo.getCarbohydrate());
		fibrin.setText(xdo.getFibrin());
		va.setText(xdo.getVa());
		carotene.setText(xdo.getCarotene());
		re.setText(xdo.getRe());
		vb1.setText(xdo.getVb1());
		vb2.setText(xdo.getVb2());
		vb3.setText(xdo.getVb3());
		vc.setText(xdo.getVc());
		ve.setText(xdo.getVe());
		cholesterol.setText(xdo.getCholesterol());
		k.setText(xdo.getK());
		na.setText(xdo.getNa());
		ca.setText(xdo.getCa());
		mg.setText(xdo.getMg());
		fe.setText(xdo.getFe());
		mn.setText(xdo.getMn());
		zn.setText(xdo.getZn());
		cu.setText(xdo.getCu());
		p.setText(xdo.getP());
		se.setText(xdo.getSe());

	}

	/**
	 * Pulls the extras bundle from the launching Intent, reads the "jsondata" string and lets Gson
	 * map the JSON keys onto MaterialOriginDO fields by name.
	 */
	public MaterialOriginDO getData(){
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		// The key must match the one the launching screen used when it put the extra; a missing
		// key yields the empty default instead of null.
		String jsonData = bundle.getString("jsondata","");
		Gson gson = new Gson();
		MaterialOriginDO xdo= gson.fromJson(jsonData, MaterialOriginDO.class);
		return xdo;
	}
}
