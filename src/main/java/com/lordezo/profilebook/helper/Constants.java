/*
 * Holds app-wide string settings and, for each of 35 districts, a fixed array of place names that
 * belong to it. There are no methods, so every value comes from a static initializer when the
 * class is first used. All fields are public static and none is final, so any class can reassign a
 * setting or replace or edit an array, and every later reader sees that change. Nothing here links
 * a district name to its array, so code reaches a list only through its field.
 */
package com.lordezo.profilebook.helper;

public class Constants {
	
	/**
	 * Being non-final, these strings are not compile-time constants, so a reader gets whatever was
	 * last assigned rather than a value inlined when it was compiled.
	 */
	public static String GCM_API_KEY = "YOUR_GCM_API_KEY";
	public static String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
	/**
	 * Starts empty and, as a mutable static, holds any value assigned at run time only while the
	 * class stays loaded.
	 */
	public static String GCM_REGISTRATION_KEY = "";
	public static String SHAREDPREERENCES_NAME = "profilebook_shred_preferences";

	/**
	 * Each array lists one district's names in a fixed order, so an index means something only
	 * within that same array. This one has 13 entries, indexes 0 to 12.
	 */
	public static String[] ahmedNagar_district = { "Nagar", "Shevgaon",
			"Pathardi", "Parner", "Sangamner", "Kopargaon", "Akole",
			"Shrirampur", "Rahata", "Rahuri", "Shrigonda", "Karjat", "Jamkhed" };

	public static String[] akola_district = { "Akola", "Akot", "Telhara",
			"Balapur", "Patur", "Murtajapur", "Barshitakli" };

	public static String[] amravti_district = { "Amravati", "Bhatukali",
			"Nandgaon Khandeshwar", "Dharni", "Chikhaldara", "Achalpur",
			"Chandurbazar", "Morshi", "Warud", "Daryapur", "Anjangaon-Surji",
			"Chandur", "Dhamangaon", "Tiosa" };

	public static String[] satara_district = { "Satara", "Karad", "Jaoli",
			"Koregaon", "Wai", "Mahabaleshwar", "Khandala", "Phaltan", "Maan",
			"Khatav", "Patan" };

	public static String[] aurangabad_district = { "Aurangabad", "Kannad",
			"Soegaon", "Sillod", "Khuldabad", "Vaijapur", "Phulambri",
			"Gangapur", "Paithan" };

	public static String[] beed_district = { "Beed", "Ashti", "Patoda",
			"Shirur Kasar", "Georai", "Manjalgaon", "Dharur", "Parli", "Kaij",
			"Wadwani", "Ambejogai" };

	/**
	 * Solapur is split into "Solapur North" and "Solapur South", so an exact match on plain
	 * "Solapur" finds nothing here.
	 */
	public static String[] Solapur_district = { "Solapur North",
			"Solapur South", "Akkalkot", "Barshi", "Madha", "Karmala", "Mohol",
			"Pandharpur", "Malshiras", "Sangole", "Mangalvedhe" };

	public static String[] Sangli_district = { "Kavathe-Mahankal", "Tasgaon",
			"Jat", "Walwa-Islampur", "Shirala", "Khanapur-Vita", "Atpadi",
			"Palus", "Kadegaon" };

	public static String[] Bhandra_district = { "Bhandara", "Tumsar", "Pauni",
			"Mohadi", "Sakoli", "Lakhni", "Lakhandur" };

	public static String[] Bhuldhana_district = { "Buldhana", "Chikhli",
			"Deulgaon Raja", "Jalgaon Jamod", "Sangrampur", "Malkapur",
			"Motala", "Nandura", "Khamgaon", "Shegaon", "Mehkar",
			"Sindkhed Raja", "Lonar" };

	public static String[] Chandrapur_district = { "Chandrapur", "Saoli",
			"Mul", "Ballarpur", "Pombhurna", "Gondpimpri", "Warora", "Chimur",
			"Bhadravati", "Brahmapuri", "Nagbhid", "Sindewahi", "Rajura",
			"Korpana", "Jivati" };

	/**
	 * At 4 names this is the shortest list with more than one entry, so code using a fixed index
	 * must check the length, because index 4 or above is out of range.
	 */
	public static String[] Dhule_district = { "Dhule", "Sakri", "Sindkheda", "Shirpur" };

	public static String[] Gadchiroli_district = { "Gadchiroli", "Dhanora",
			"Chamorshi", "Mulchera", "Desaiganj (Vadasa)", "Armori", "Kurkheda",
			"Korchi", "Aheri", "Etapalli", "Bhamragad", "Sironcha" };

	public static String[] Gondia_district = { "Gondia", "Tirora", "Goregaon",
			"Arjuni Morgaon", "Amgaon", "Salekasa", "Sadak Arjuni", "Deori" };

	public static String[] Hingoli_district = { "Hingoli", "Sengaon",
			"Kalamnuri", "Basmath", "Aundha Nagnath" };

	public static String[] Jalna_district = { "Jalna", "Bhokardan", "Jafrabad",
			"Badnapur", "Ambad", "Ghansawangi", "Partur", "Mantha" };

	public static String[] Jalgoan_district = { "Jalgaon", "Jamner",
			"Erandol", "Dharangaon", "Bhusawal", "Raver", "Muktainagar",
			"Bodwad", "Yawal", "Amalner", "Parola", "Chopda", "Pachora",
			"Bhadgaon", "Chalisgaon" };

	public static String[] kolhapur_district = { "Panhala", "Shahuwadi",
			"Kagal", "Hatkanangale", "Shirol", "Radhanagari", "Gaganbawada",
			"Bhudargad", "Gadhinglaj", "Chandgad", "Ajra" };

	public static String[] Latur_district = { "Latur", "Renapur", "Ahmadpur",
			"Jalkot", "Chakur", "Shirur Anantpal", "Ausa", "Nilanga", "Deoni",
			"Udgir" };

	public static String[] MumbaiSuburban_district = { "Kurla", "Andheri",
			"Borivali" };

	/**
	 * A single name, so the only valid index is 0.
	 */
	public static String[] Mumbai_district = { "Mumbai" };
	public static String[] Nagpur_district = { "Nagpur Urban", "Nagpur Rural",
			"Kamptee", "Hingna", "Katol", "Narkhed", "Savner", "Kalameshwar",
			"Ramtek", "Mouda", "Parseoni", "Umred", "Kuhi", "Bhiwapur" };

	/**
	 * With 16 names this ties Yavtmal_district as the longest list.
	 */
	public static String[] Nanded_district = { "Nanded", "Ardhapur", "Mudkhed",
			"Bhokar", "Umri", "Loha", "Kandhar", "Kinwat", "Himayatnagar",
			"Hadgaon", "Mahur", "Deglur", "Mukhed", "Dharmabad", "Biloli",
			"Naigaon (Khairgaon)" };

	public static String[] Nandurbar_district = { "Akkalkuwa", "Akrani Mahal",
			"Taloda", "Shahada", "Nandurbar", "Navapur" };

	public static String[] Nashik_district = { "Igatpuri", "Dindori", "Peint",
			"Trimbakeshwar", "Kalwan", "Deola", "Surgana", "Baglan (Satana)",
			"Malegaon", "Nandgaon", "Chandwad", "Niphad", "Sinnar", "Yeola" };

	public static String[] Osamanabad_district = { "Tuljapur", "Lohara",
			"Umarga", "Bhum", "Paranda", "Washi", "Kalamb" };

	public static String[] Parbhani_district = { "Parbhani", "Sonpeth",
			"Gangakhed", "Paalam", "Purna", "Sailu", "Jintur", "Manwath",
			"Pathri" };

	/**
	 * Some names repeat across arrays. "Khed" is at index 2 here and is also the last entry of
	 * Ratanagari_district, so a name alone does not identify its district.
	 */
	public static String[] Pune_district = { "Pune City", "Haveli", "Khed",
			"Junnar", "Ambegaon", "Maval", "Mulshi", "Shirur", "Purandhar",
			"Velhe", "Bhor", "Baramati", "Indapur", "Daund" };

	/**
	 * "Karjat" is at index 5 here and at index 11 in ahmedNagar_district, another name shared by
	 * two districts.
	 */
	public static String[] Raidad_district = { "Pen", "Alibag", "Murud",
			"Panvel", "Uran", "Karjat", "Khalapur", "Mangaon", "Tala", "Roha",
			"Sudhagad", "Mahad", "Poladpur", "Shrivardhan", "Mhasla" };

	public static String[] Ratanagari_district = { "Ratnagiri", "Sangameshwar",
			"Lanja", "Rajapur", "Chiplun", "Guhagar", "Dapoli", "Mandangad",
			"Khed" };

	public static String[] Thane_district = { "Thane", "Kalyan", "Murbad",
			"Dahanu", "Palghar", "Talasari", "Jawhar", "Mokhada", "Vada",
			"Vikramgad", "Vasai", "Bhiwandi", "Shahapur", "Ulhasnagar",
			"Ambarnath" };

	public static String[] Sindhudurg_district = { "Kankavli", "Vaibhavwadi",
			"Malwan", "Sawantwadi", "Vengurla", "Kudal", "Dodamarg", "Devgad" };

	/**
	 * "Ashti" also appears in beed_district.
	 */
	public static String[] Wardhwa_district = { "Wardha", "Deoli", "Seloo",
			"Arvi", "Ashti", "Karanja", "Hinganghat", "Samudrapur" };

	/**
	 * "Malegaon" and "Karanja" also appear in Nashik_district and Wardhwa_district, so a search
	 * across all arrays for either one matches two districts.
	 */
	public static String[] Washim_district = { "Washim", "Malegaon", "Risod",
			"Mangrulpir", "Karanja", "Manora" };

	/**
	 * "Kalamb" here is also in Osamanabad_district.
	 */
	public static String[] Yavtmal_district = { "Yavatmal", "Arni",
			"Babhulgaon", "Kalamb", "Darwha", "Digras", "Ner", "Pusad",
			"Umarkhed", "Mahagaon", "Kelapur", "Ralegaon", "Ghatanji", "Wani",
			"Maregaon", "Zari Jamani" };

}
